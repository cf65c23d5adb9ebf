/*
 * A coach-text popup that uses the coach text layout. The base class clears the coach switch flag
 * when it is dismissed.
 */
package com.naver.labs.watch.component.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.naver.labs.watch.R;
import com.naver.labs.watch.util.DisplayUtil;

public class CoachTextPopup extends BasePopupWindow {
    public CoachTextPopup(Context context) {
        super(context, R.layout.popup_coach_text);
    }

    @Override
    public void showAt(View view, int x, int y) {
        // Moves the popup left by 17 dp, converted to pixels, before placing it. The vertical
        // position is unchanged.
        super.showAt(view, x - DisplayUtil.dpToPx(this.context, 17), y);
    }

    public void setContentText(int i) {
        ((TextView) this.contentView.findViewById(R.id.tv_content)).setText(i);
    }
}
