/*
 * Shows a date separator row whose text is the item's timestamp formatted as a date with its
 * weekday.
 */
package com.naver.labs.watch.component.home.chat.message;

import android.view.View;

import com.naver.labs.watch.R;
import com.naver.labs.watch.component.view.TextViewWithFont;
import com.naver.labs.watch.util.DateUtil;

import java.util.Date;

public class DateViewHolder extends MessageViewHolder {

    private TextViewWithFont dateView;

    public DateViewHolder(View root) {
        super(root);
        dateView = root.findViewById(R.id.tv_date);
    }

    @Override
    public void bindContentView() {
        // The millisecond timestamp is wrapped in a Date and formatted with the row's context.
        dateView.setText(DateUtil.formatDateWithWeekday(itemView.getContext(), new Date(item.getTimeStamp())));

    }
}
