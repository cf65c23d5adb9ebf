/*
 * A ViewPager whose swiping stays off until setPagingEnabled(true) is called, since pagingEnabled
 * starts false.
 */
package com.naver.labs.watch.component.onboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipeViewPager extends ViewPager {
    private boolean pagingEnabled;

    public SwipeViewPager(Context context) {
        super(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // With paging off, MOVE events are dropped so that no drag starts, while other events
        // still reach the ViewPager logic to keep its touch state consistent; returning false
        // leaves the events to child views.
        if (androidx.core.view.MotionEventCompat.getActionMasked(ev) != MotionEvent.ACTION_MOVE) {
            if (super.onInterceptTouchEvent(ev)) {
                super.onTouchEvent(ev);
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(ev);
        }
        // Returns false for MOVE so that dragging never scrolls the pager; down and up events
        // still go to ViewPager.
        return androidx.core.view.MotionEventCompat.getActionMasked(ev) != MotionEvent.ACTION_MOVE && super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
