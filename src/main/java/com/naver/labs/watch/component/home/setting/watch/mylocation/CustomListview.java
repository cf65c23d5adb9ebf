/*
 * A ListView that, while its first row is on screen, pins that row at y 0 and draws the second row
 * 30 px up over the first row's bottom. It learns the drag direction from touch moves and stores
 * it in scrollMode. When a fling or drag settles, it nudges the list 50 px in that direction, but
 * only if the caller has turned scrolling on through setIsScrolling. Touch-down and touch-up on
 * row 0 are reported to the OnPreventListener.
 */
package com.naver.labs.watch.component.home.setting.watch.mylocation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class CustomListview extends ListView {

    /**
     * 1 makes a nudge move by -scrollDistance and 2 by +scrollDistance. Any other value stores the
     * mode but scrolls nothing. init starts it at 2.
     */
    int scrollMode = 0;
    float lastY = 0;
    float deltaY = 0;
    /**
     * Recomputed in onScroll only while adapter item 0 is the first visible item. It keeps its
     * last value otherwise.
     */
    boolean atTop = false;
    boolean scrolling = false;
    int scrollDistance = 50;

    public CustomListview(Context context) {
        super(context);
        init(context, null, null);
    }

    public CustomListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, null);
    }

    public CustomListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, Integer defStyle) {
        scrollMode = 2;
        attachScrollListener();
    }

    private void attachScrollListener() {
        super.setOnScrollListener(new OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(firstVisibleItem == 0 && getChildAt(0) != null) {
                    getChildAt(0).setY(0);
                    if(getChildAt(1) != null) {
                        // setY changes only the translation, so row 1's layout top read below is
                        // unaffected by this line.
                        getChildAt(1).setY(getChildAt(0).getBottom() - 30);

                        // atTop is true when row 1 sits directly under row 0 in layout terms, i.e.
                        // its layout top equals row 0's height.
                        if(getChildAt(0).getHeight() == getChildAt(1).getTop()) {
                            atTop = true;
                        } else  {
                            atTop = false;
                        }
                    }
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A scrollState of 0 is SCROLL_STATE_IDLE, so this fires once movement stops. The
                // nudge uses duration 0.
                if(scrollState == 0 && getChildAt(1) != null) {
                    if(scrollMode == 1) {
                        if (scrolling) smoothScrollBy(-scrollDistance, 0);
                    } else if(scrollMode == 2) {
                        if (scrolling) smoothScrollBy(scrollDistance, 0);
                    }
                }
            }
        });
    }

    /**
     * For example, mode 1 with scrollDistance 50 calls smoothScrollBy(-50, duration). The mode is
     * stored even when it matches neither branch.
     */
    public void smoothScrollByMode(int mode, int duration) {
        scrollMode = mode;
        if(scrollMode == 1) {
            smoothScrollBy(-scrollDistance, duration);
        } else if(scrollMode == 2) {
            smoothScrollBy(scrollDistance, duration);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_UP:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if(position == 0 && preventListener != null) preventListener.onTopReached();
                // Releasing over row 0 while not atTop forces mode 1, which pulls the list back 50
                // px at once.
                if(position == 0 && !atTop && scrolling) smoothScrollByMode(1, 0);
                break;

            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                if(pointToPosition((int) ev.getX(), (int) ev.getY()) == 0) preventListener.onTouchDown(true, atTop);
                else preventListener.onTouchDown(false, false);
                break;

            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                deltaY = y - lastY;
                // Moves within ±5 px keep the previous mode. For example, lastY 100 and y 92 give
                // a deltaY of -8, so the finger moved up and the mode becomes 2.
                if(deltaY < -5) scrollMode = 2;
                else if(deltaY > 5) scrollMode = 1;
                lastY = y;
                break;

        }
        // Every event still reaches ListView, so normal scrolling and clicks run after the
        // bookkeeping above.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setIsScrolling(boolean isScrolling) {
        scrolling = isScrolling;
    }

    private OnPreventListener preventListener;

    public void setOnPreventListener(OnPreventListener preventListener) {
        this.preventListener = preventListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    public interface OnPreventListener {
        void onTopReached();
        void onTouchDown(boolean isTop, boolean isAtTop);
    }
}
