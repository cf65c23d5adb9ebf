/*
 * Binds a message with a map button and a secure-location button next to the content's text. Both
 * buttons forward taps through the base onClick to the bound listener.
 */
package com.naver.labs.watch.component.home.chat.message;

import android.view.View;
import android.widget.Button;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;

public class SecureLocationViewHolder extends MessageViewHolder {
    private Button mapButton;
    private Button secureLocationButton;


    public SecureLocationViewHolder(View itemView) {
        super(itemView);

        TextViewWithFont title = itemView.findViewById(R.id.tv_title);
        TextViewWithFont desc = itemView.findViewById(R.id.tv_desc);
        mapButton = itemView.findViewById(R.id.btn_show_map);
        mapButton.setOnClickListener(this);
        secureLocationButton = itemView.findViewById(R.id.btn_set_secure_location);
        // Both buttons share one click path with the same item and position. The view passed to
        // the listener is the only thing that separates the two requests.
        secureLocationButton.setOnClickListener(this);
    }

    @Override
    public void bindContentView() {
        messageView.setText(item.getContent().getText());
    }
}
