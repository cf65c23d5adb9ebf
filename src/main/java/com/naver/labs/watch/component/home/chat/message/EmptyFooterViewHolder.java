/*
 * Serves as an empty footer row: the content hook and the time and status hook are both overridden
 * with empty bodies, so nothing is written into it.
 */
package com.naver.labs.watch.component.home.chat.message;

import android.view.View;

import com.naver.labs.watch.model.TalkMessageLocalItem;

public class EmptyFooterViewHolder extends MessageViewHolder {

    public EmptyFooterViewHolder(View root) {
        super(root);
    }

    @Override
    public void bindContentView() {
    }
    @Override
    protected void bindTimeAndStatus(TalkMessageLocalItem item) {
    }
}
