/*
 * Shows a sticker message: it loads the profile image, resolves the sticker's URI from its bundle
 * and sticker ids when the content has none, and loads that URI into the image view. It also
 * replaces the padding rules, leaving text padding alone and setting only the top padding of the
 * whole row.
 */
package com.naver.labs.watch.component.home.chat.message;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.home.chat.StickerRepository;

import com.naver.labs.watch.util.ImageLoader;

public class StickerViewHolder extends MessageViewHolder implements View.OnClickListener {

    private ImageView stickerView;

    public StickerViewHolder(View root) {
        super(root);
        stickerView = root.findViewById(R.id.img_sticker);
    }

    @Override
    public void bindContentView() {

        loadProfileImage();

        // The URI is looked up only once and then stored on the content, so later binds of the
        // same item skip the repository lookup.
        if(item.getContent().getUri() == null) {
            Uri uri = StickerRepository.getInstance(stickerView.getContext()).findStickerUri(item.getContent().getBundleId(), item.getContent().getStickerId());
            item.getContent().setUri(uri);
        }
        ImageLoader.loadImage(itemView.getContext(), stickerView, item.getContent().getUri());
    }

    /**
     * This override has an empty body, so sticker rows get no text padding adjustment.
     */
    @Override
    protected void applyTextPadding(boolean topMargin) {

    }

    /**
     * The top padding is 10 dp units when topMargin is true and 20 dp units otherwise. Left and
     * right keep their current values, and the bottom is set to 0.
     */
    @Override
    protected void applyTopPadding(boolean topMargin) {
        itemView.setPadding(itemView.getPaddingLeft(),
                topMargin ? 10 * dpUnit : 20 * dpUnit,
                itemView.getPaddingRight(),
                0);
    }



}
