/*
 * RecyclerView whose measured height never exceeds 193 dp, however tall its content or parent.
 */
package com.naver.labs.watch.component.home.title;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.naver.labs.watch.util.DisplayUtil;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The width spec passes through unchanged, but the parent's height spec is replaced by
        // AT_MOST 193 dp: content needing 300 dp is cut to 193 dp, and 100 dp of content may stay
        // at 100 dp.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(DisplayUtil.dpToPx(getContext(), 193), MeasureSpec.AT_MOST));
    }
}
