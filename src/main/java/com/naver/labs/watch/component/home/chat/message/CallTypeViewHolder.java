/*
 * Shows a call-type message row whose title, description, message text and two images are fixed
 * literals and bundled drawables, whatever the item holds. Only bindContentView reads from the
 * item, to write the timestamp.
 */
package com.naver.labs.watch.component.home.chat.message;

import android.view.View;
import android.widget.ImageView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.model.TalkMessageLocalItem;
import com.naver.labs.watch.util.DateUtil;
import com.naver.labs.watch.util.ImageLoader;

public class CallTypeViewHolder extends MessageViewHolder {

    private ImageView contactView;
    private ImageView callTypeView;
    private TextViewWithFont titleView;
    private TextViewWithFont descView;

    public CallTypeViewHolder(View root) {
        super(root);
        titleView = root.findViewById(R.id.tv_title);
        descView = root.findViewById(R.id.tv_desc);
        contactView = root.findViewById(R.id.img_contact);
        callTypeView = root.findViewById(R.id.img_calltype);

        // The call type icon is made visible once at construction, and bind never hides it.
        callTypeView.setVisibility(View.VISIBLE);

    }

    @Override
    public void bindContentView() {
        timeView.setText(DateUtil.formatTimeMillis(item.getTimeStamp()));
    }

    /**
     * Stores the item and listener, then writes fixed strings and drawables. None of the item's
     * fields are read here, and the timestamp is written only by bindContentView.
     */
    @Override
    public void bind(TalkMessageLocalItem item, MessageActionListener listener) {

        this.item = item;
        this.itemType = listener;
        messageView.setText("아이");
        titleView.setText("abcdefg");
        descView.setText("hijklmn");
        ImageLoader.loadImage(contactView.getContext(), contactView, R.drawable.onbd_pf_mom_s);
        ImageLoader.loadImage(callTypeView.getContext(), callTypeView, R.drawable.home_call);


    }

}
