/*
 * Binds a plain text message whose body is the content's text. Its command button reports taps
 * through the base onClick to the bound listener.
 */
package com.naver.labs.watch.component.home.chat.message;

import android.view.View;
import android.widget.Button;

import com.naver.labs.watch.R;

public class PlainViewHolder extends MessageViewHolder{

    private View container;

    private Button commandButton;

    public PlainViewHolder(View itemView) {
        super(itemView);
        // applyTextPadding reads this container's padding without a null check, so layouts used
        // with this holder need message_container.
        container = itemView.findViewById(R.id.message_container);
        commandButton = itemView.findViewById(R.id.btn_command);
        commandButton.setOnClickListener(this);
    }

    @Override
    public void bindContentView() {
        messageView.setText(item.getContent().getText());
    }

    @Override
    protected void applyTextPadding(boolean isConnected) {
        int paddingTop = container.getPaddingTop();
        int paddingLeft = container.getPaddingLeft();
        int paddingRight = container.getPaddingRight();
        int paddingBottom = container.getPaddingBottom();
    }
}
