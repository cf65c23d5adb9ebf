/*
 * Draws a row of page-indicator dots as a custom View that follows a ViewPager's selected page.
 * Sizes start as dp defaults and colors as color resources, and XML attributes can override any of
 * them. setupWithViewPager reads the page count, sizes the layout params to fit exactly that many
 * dots, and registers a listener that repaints on page selection. onDraw fills each dot, paints
 * the current page with unselectedColor, and rings every dot with the stroke color.
 */
package com.naver.labs.watch.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.StyleableAttrs;

public class CircleIndicatorUtil extends View {
    private Context context;

    private int radius; // 동그라미 반지름
    private int spacing; // 여백
    private int startOffset; // 첫 번째 원과의 거리

    private int currentPage; // 현재 페이지 위치
    /**
     * Stays 0 until setupWithViewPager runs, so nothing is drawn before then.
     */
    private int pageCount;

    private int selectedColor; // 현재 페이지가 아닌 원의 색
    private int unselectedColor; // 현재 페이지 원의 색
    private int strokeColor; // 원 테두리 색

    public CircleIndicatorUtil(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public CircleIndicatorUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    private int dpToPx(Context context, float in_dp) {
        float dp = in_dp;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi / 160f keeps the fractional scale: at 240 dpi 4 dp gives 6 px, at 480 dpi
        // 12 px, and at 120 dpi 3 px.
        return (int) (dp * ( metrics.densityDpi / 160f));
    }

    private Paint createFillPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    private Paint createStrokePaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    private void initAttributes(AttributeSet attrs) {
        selectedColor = context.getResources().getColor(R.color.wt);
        unselectedColor = context.getResources().getColor(R.color.gr01);
        strokeColor = context.getResources().getColor(R.color.wt);

        // 기본 단위로 px 쓰지 않음으로 dp 단위로 converting
        startOffset = dpToPx(context, 1);
        radius = dpToPx(context, 4);
        // By default the gap equals one diameter: at 160 dpi the radius is 4 px and the spacing 8
        // px.
        spacing = radius * 2;

        if (attrs == null) {
            return;
        }

        // Indices 0 to 5 of CircleIndicatorBase map to selected color, spacing, radius, unselected
        // color, stroke color and start offset. Any attribute left unset keeps the default above.
        // A custom radius without a custom spacing keeps the spacing at twice the default radius.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CircleIndicatorBase);
        selectedColor = typedArray.getColor(0, selectedColor);
        unselectedColor = typedArray.getColor(3, unselectedColor);
        strokeColor = typedArray.getColor(4, strokeColor);
        radius = typedArray.getDimensionPixelSize(2, radius);
        startOffset = typedArray.getDimensionPixelSize(5, startOffset);
        spacing = typedArray.getDimensionPixelSize(1, spacing);
        // recycle hands the TypedArray back for reuse, so it must not be read after this line.
        typedArray.recycle();
    }

    // 페이지 인디케이터 그리기
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint selectedPaint = createFillPaint(selectedColor);
        Paint unselectedPaint = createFillPaint(unselectedColor);
        Paint strokePaint = createStrokePaint(strokeColor);

        // 페이지 카운트가 0보다 클때만 그리기 진행
        if (pageCount <= 0) return;

        // Dots sit on the vertical center of the clip bounds. The first center lies one radius
        // plus startOffset in from the left.
        float center_y = canvas.getClipBounds().centerY();
        float center_x = radius + startOffset;

        // 뷰 페이져 페이지 만큼 인디케이터 그려주기
        for (int i = 0; i < pageCount; ++i) {
            canvas.drawCircle(
                    center_x,
                    center_y,
                    radius,
                    (i == currentPage) ? unselectedPaint : selectedPaint
            );

            // The outline is drawn over the fill at the same center and radius, so every dot gets
            // the stroke-color ring.
            canvas.drawCircle(
                    center_x,
                    center_y,
                    radius,
                    strokePaint
            );
            // Each step is one diameter plus spacing. With radius 4, spacing 8 and offset 1, the
            // centers fall at 5, 21 and 37.
            center_x += radius + spacing + radius;
        }
    }

    // 뷰 페이저와 연결
    public void setupWithViewPager(ViewPager pager) {
        // 뷰페이저 변경 될때마다 이벤트 콜백
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Only onPageSelected changes currentPage and redraws. The other callbacks do nothing.
            @Override
            public void onPageSelected(int position) {
                currentPage = position;

                invalidate();
            }
        });

        // The pager must already have an adapter; its count is read once here.
        pageCount = pager.getAdapter().getCount();

        // getLayoutParams returns null until the view has params, for example from being inflated
        // into a layout. This call therefore needs that first.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Width fits the dots exactly. Three pages with radius 4, spacing 8 and offset 1 give
        // (8+8)*3 - 8 + 2 = 42, which is the last dot's right edge at 41 plus the offset.
        layoutParams.width = (radius * 2 + spacing) * pageCount - spacing + startOffset * 2;
        layoutParams.height = radius * 2 + startOffset * 2;
        setLayoutParams(layoutParams);

        invalidate();
    }
}
