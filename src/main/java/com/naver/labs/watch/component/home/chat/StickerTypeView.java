/*
 * Tab-like button for one sticker type: a fixed 44x40dp view with an 8dp right margin, meant for a
 * LinearLayout. It shows a placeholder until setStrickerImage gives it a selected/unselected image
 * pair read from asset thumbnail paths. A click marks it selected and forwards the event, but only
 * once a listener is set; nothing here clears the selected state again.
 */
package com.naver.labs.watch.component.home.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.naver.labs.watch.R;
import com.naver.labs.watch.util.DisplayUtil;

import java.io.InputStream;
import java.util.List;

public class StickerTypeView extends ConstraintLayout implements View.OnClickListener {

    private AppCompatImageView stickerImage;
    private OnStickerChangeListener listener;

    public StickerTypeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout directly into this view.
        View view = inflate(getContext(), R.layout.item_sticker_type, this);

        int margin8dp = DisplayUtil.dpToPx(getContext(), 8);
        int margin6dp = DisplayUtil.dpToPx(getContext(), 6);

        setLayoutParams(new LinearLayout.LayoutParams(
                DisplayUtil.dpToPx(getContext(), 44), DisplayUtil.dpToPx(getContext(), 40)));
        ((LinearLayout.LayoutParams)getLayoutParams()).setMargins(0, 0, margin8dp, 0);
        stickerImage = view.findViewById(R.id.item_img_sticker);
        stickerImage.setImageResource(R.drawable.navi_profile_2);
        setOnClickListener(this);
    }

    /**
     * v is this view, because the click listener is registered on itself.
     */
    @Override
    public void onClick(View v) {
        if(listener != null) {
            setSelected(true);
            listener.onStickerClick(v);
        }
    }

    public void setOnStickerChangeListener(OnStickerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Expects index 0 to be the unselected image and index 1 the selected one, matching
     * StickerRepository's thumb ordering. A null or short list, a missing asset or any other
     * exception falls back to two built-in drawables.
     */
    public void setStrickerImage(List<String> thumbPaths) {
        Drawable activeImg;
        Drawable unActiveImg;

        try (InputStream unActiveStream = getContext().getAssets().open(thumbPaths.get(0));
             InputStream activeStream = getContext().getAssets().open(thumbPaths.get(1))) {
            unActiveImg = Drawable.createFromStream(
                    unActiveStream, null);

            activeImg = Drawable.createFromStream(
                    activeStream, null);
        }catch (Exception e){
            unActiveImg = getResources().getDrawable(R.drawable.bg_chat_friends);

            activeImg = getResources().getDrawable(R.drawable.bg_chat_bubble);
        }
        // StateListDrawable uses the first state that matches, so the selected entry must come
        // before the empty catch-all.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_selected}, activeImg);
        drawable.addState(new int[] {}, unActiveImg);
        stickerImage.setImageDrawable(drawable);
    }


    public interface OnStickerChangeListener {
        public void onStickerClick(View view);
    }
}
