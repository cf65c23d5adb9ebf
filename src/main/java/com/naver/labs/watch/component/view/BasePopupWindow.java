/*
 * Builds a popup window whose content is inflated from the layout resource passed to the
 * constructor. The window wraps its content and is touchable and focusable, and it takes touches
 * outside its bounds. A click on the content dismisses it. Each dismissal notifies the dismiss
 * listener if one is set. When the layout is the coach text popup, dismissal also clears the auth
 * manager's coach switch flag, which isCoachEnabled reads.
 */
package com.naver.labs.watch.component.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    Context context;
    View contentView;
    private PopupDismissListener dismissListener;
    /**
     * Kept after inflation so that onDismiss can tell which layout this popup shows.
     */
    int layoutRes;

    interface PopupDismissListener {
        void onPopupDismissed(BasePopupWindow basePopupWindow);
    }

    public BasePopupWindow(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        // The null root means the layout's own root size attributes are not applied, so the size
        // comes from the wrap-content mode set next.
        this.contentView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutRes, null);
        setContentView(this.contentView);
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A tap anywhere on the inflated content closes the popup through onClick.
        this.contentView.setOnClickListener(this);
        setOnDismissListener(this);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void showAt(View view, int x, int y) {
        showAtLocation(view, 0, x, y);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onDismiss() {
        if (this.dismissListener != null) {
            this.dismissListener.onPopupDismissed(this);
        }
        // Clearing the flag here makes a later isCoachEnabled(1) return false once the coach text
        // popup has been dismissed.
        if (this.layoutRes == R.layout.popup_coach_text) {
            WatchApp.getInstance().getAuthManager().setCoachSwitchUser(false);
        }
    }

    /**
     * Returns true only when i is 1 and the coach switch flag is set. For example, i = 2 returns
     * false without reading the flag.
     */
    public static final boolean isCoachEnabled(int i) {
        if (i != 1) {
            return false;
        }
        return WatchApp.getInstance().getAuthManager().isCoachSwitchUser();
    }
}
