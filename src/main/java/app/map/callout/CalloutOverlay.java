package app.map.callout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import app.util.Checks;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.MapOverlay;
import com.nhn.android.maps.OverlayItem;

/**
 * Callout balloon with ellipsized text, an optional icon with subtitle, and an optional title;
 * layout is recomputed in startAnimation on every bounds and draw pass.
 */
public class CalloutOverlay extends TouchableOverlay {
    /**
     * Always null here, so the TextPaint keeps its default typeface.
     */
    private static final Typeface TYPEFACE = null;
    
    private final TextPaint textPaint = new TextPaint();
    
    protected final Rect drawBounds = new Rect();

    private float textX;
    private float textY;
   
    private final float verticalPadding;
    private final float horizontalPadding;
    private final float calloutGap;
    private final float textOffsetX;
    private final float textTopOffset;
    private final float imageSpacing;
    private final float minWidth;
    private final float anchorOffset;
    private final float balloonHeight;
    private final float bottomOffset;
    private final float textSpacing;
    private final float baselineOffset;

    private final int[] colors;
    private final Drawable background;

    private Drawable[] iconStates;
    private final int iconWidth;
    private final int iconHeight;
    private final Rect iconBounds;

    private final String title;
    private float textWidth;
    
    private final String subtitle;
    private String displayText;
    
    private int lastViewWidth;

    /**
     * 콜아웃 오버레이 표시 시 사용되는 배경, 아이콘, 글자 색 등을 제공하기 위한 인터페이스입니다.
     * <p>
     * 생성자에 전달해야 합니다.
     */
    public interface ResourceProvider {
        /**
         * 콜아웃 표시용 배경 {@link Drawable}을 제공합니다.
         */
        public Drawable getBackground(OverlayItem overlayItem);

        /**
         * 콜아웃 표시용 아이콘 {@link Drawable} 배열을 제공합니다.
         */
        public Drawable[] getIconStates(OverlayItem overlayItem);

        /**
         * 아이콘 배열이 제공되지 않은 경우 사용할 기본 아이콘 배열을 제공합니다.
         */
        public Drawable[] getDefaultIcons(OverlayItem overlayItem);

        /**
         * 콜아웃에 표시할 글자 색을 상태별로 4가지 제공합니다.
         */
        public int[] getColors(OverlayItem overlayItem);

        /**
         * 기본 아이콘 위에 표시할 부가 정보 {@link String}을 제공합니다.
         */
        public String getSubtitle(OverlayItem overlayItem);
    }

    public CalloutOverlay(MapOverlay parentOverlay, OverlayItem item, Rect mapBounds, ResourceProvider resourceProvider) {
        super(parentOverlay, item, mapBounds);

        // 글자 색을 안티 얼리어스 모드로 지정하고 TypeFace를 지정합니다.
        textPaint.setAntiAlias(true);
        // 14 scaled by density, e.g. density 2 gives 28 px text.
        textPaint.setTextSize(PoiResourceProvider.getDensity() * 14);
        if (TYPEFACE != null) {
        	textPaint.setTypeface(TYPEFACE);
        }

        // 칼럼의 높이 및 여백을 지정합니다.
        verticalPadding = PoiResourceProvider.dpToPx(13.33f);
        horizontalPadding = PoiResourceProvider.dpToPx(13.33f);
        
        calloutGap = PoiResourceProvider.dpToPx(10.f);
        textOffsetX = PoiResourceProvider.dpToPx(0.f);
        textTopOffset = PoiResourceProvider.dpToPx(8.f);
        imageSpacing = PoiResourceProvider.dpToPx(6.67f);
        minWidth = PoiResourceProvider.dpToPx(63.33f);
        anchorOffset = PoiResourceProvider.dpToPx(44.67f);
        balloonHeight = PoiResourceProvider.dpToPx(30.f);
        bottomOffset = PoiResourceProvider.dpToPx(0.f);
        textSpacing = PoiResourceProvider.dpToPx(6.67f);
        title = item.getTitle();
        // Negative, so baselines are lifted 2 dp.
        baselineOffset = PoiResourceProvider.dpToPx(-2);

        // 실제 사용할 리소스 목록을 정의합니다.
        if (resourceProvider == null) {
            throw new IllegalArgumentException("NMapCalloutCustomOverlay.ResourceProvider should be provided on creation of NMapCalloutCustomOverlay.");
        }
        
        colors = resourceProvider.getColors(item);
        background = resourceProvider.getBackground(item);

        // 사용자가 별도로 리소스 목록을 지정하지 않앗으면 기본 리소스 목록을 지정합니다.
        iconStates = resourceProvider.getIconStates(item);
        boolean custom = false;

        // An empty custom icon array counts as absent. Custom icons get no subtitle; default icons
        // take the provider's subtitle.
        if (iconStates != null && iconStates.length > 0) {
            custom = true;
            subtitle = null;
        } else {
        	custom = false;
            iconStates = resourceProvider.getDefaultIcons(item);
            subtitle = resourceProvider.getSubtitle(item);
        }

        // 아이콘이 표시되는 경우 아이콘 크기를 지정합니다.
        if (iconStates != null) {
            if (custom) {
                // 별도로 지정된 아이콘 리소스가 있는 경우 해당 리소스의 너비 및 높이를 지정합니다.
                iconWidth = iconStates[0].getIntrinsicWidth();
                iconHeight = iconStates[0].getIntrinsicHeight();
            } else {
                // 기본 아이콘 리소스가 지정된 경우 아이콘 너비와 높이는 고정되어 있습니다.
                iconWidth = PoiResourceProvider.dpToPx(50.67f);
                iconHeight = PoiResourceProvider.dpToPx(34.67f);
            }

            // 아이콘 출력 영역의 사각형을 지정합니다.
            iconBounds = new Rect();

            // 아이콘 상태를 저장할 배열을 하나 할당합니다.
            super.allocateStates(1);
        } else {
            iconWidth = 0;
            iconHeight = 0;
            iconBounds = null;
        }
        displayText = null;
        lastViewWidth = 0;
    }

    private void drawBackground(final Canvas canvas) {

        // 칼럼의 경계선을 지정합니다.
        drawBounds.left = (int) (balloonBounds.left + 0.5f);
        drawBounds.top = (int) (balloonBounds.top + 0.5f);
        drawBounds.right = (int) (balloonBounds.right + 0.5f);
        // Background height is anchorOffset from the balloon top, not balloonHeight; +0.5 rounds
        // non-negative coordinates, e.g. 10.6 becomes 11.
        drawBounds.bottom = (int) (balloonBounds.top + anchorOffset + 0.5f);

        // 계산된 너비와 높이로 칼럼의 백그라운드를 그립니다.
        background.setBounds(drawBounds);
        background.draw(canvas);
    }

    private void startAnimation(final NMapView mapView) {
        // 아이템의 화면 좌표를 구합니다.
        mapView.getMapProjection().toScreenPoint(item.getPixelPoint(), tipPoint);
        
        final int viewWidth = mapView.getMapController().getViewWidth();
        
    	// The ellipsized text is cached and rebuilt only on the first pass or when getViewWidth() returns a
    	// new value.
    	if (displayText == null || lastViewWidth != viewWidth) {
            lastViewWidth = viewWidth;

            float availableWidth = viewWidth - 2 * verticalPadding;
	        availableWidth -= (horizontalPadding + calloutGap);
	        
	        // icon
	        if (iconStates != null) {
	            availableWidth -= (horizontalPadding + iconWidth);
	        }

            if (title != null) {
            	textPaint.getTextBounds(title, 0, title.length(), contentBounds);
            	textWidth = contentBounds.width();
                availableWidth -= (textSpacing + textWidth);
            }
	        
	        // ellipsize text
	        displayText = TextUtils.ellipsize(item.getSubtitle(), textPaint, availableWidth, TextUtils.TruncateAt.END).toString();
	    }
    	
        // 계산된 칼럼의 폭을 지정합니다.
    	textPaint.getTextBounds(displayText, 0, displayText.length(), contentBounds);

    	// text + icon
        if (iconStates != null) {
        	contentBounds.right += (imageSpacing + iconWidth);
        }

        // text + subtitle
        if (title != null) {
        	contentBounds.right += (textSpacing + textWidth);
        }

        // background
        balloonBounds.set(contentBounds);
        // Negative inset grows the rect to balloonHeight, e.g. 60 px balloon and 20 px text gives
        // 20 px added above and below.
        float bgHeight = (balloonHeight - contentBounds.height()) / 2.f;
        balloonBounds.inset(-horizontalPadding, -bgHeight);

        // Widened evenly to minWidth, e.g. width 100 and minWidth 127 adds 13.5 on each side.
        if (balloonBounds.width() < minWidth) {
            float extraMargin = (minWidth - balloonBounds.width()) / 2.f;
            balloonBounds.inset(-extraMargin, 0);
        }

        // Left edge lies item.getAnchorX() times the width left of tipPoint.x, truncated to int; width 200
        // and 0.5 gives tipPoint.x - 100.
        float balloonLeft = tipPoint.x - (int) (balloonBounds.width() * item.getAnchorX());
        float balloonTop = tipPoint.y - (int) (mapBounds.height() * item.getAnchorY()) - bottomOffset - anchorOffset;

        balloonBounds.set(balloonLeft, balloonTop, balloonLeft + balloonBounds.width(), balloonTop + balloonBounds.height());
    }

    /**
     * Index 0 by default, else 1, 2 or 3 for the first of focused, pressed, selected that matches; needs four
     * colours and a state slot, otherwise white.
     */
    private int selectTextColor() {
        if (super.getStateCount() == 0) {
            return Color.WHITE;
        }

        final int state = super.getState(0);
        
        if (colors == null ||  colors.length < 4) {
        	return Color.WHITE;
        }
        
        int stateIndex = 0;
        if (OverlayItem.isStateFocused(state)) {
            stateIndex = 1;
        } else if (OverlayItem.isStatePressed(state)) {
            stateIndex = 2;
        } else if (OverlayItem.isStateSelected(state)) {
            stateIndex = 3;
        } 

        return colors[stateIndex]; 
    }

    @Override
    protected Rect computeBounds(final NMapView mapView) {
        // draw 위치 설정
        startAnimation(mapView);
        // Returns the shared contentBounds, overwritten by the next layout; the union keeps
        // tipPoint inside.
        contentBounds.set((int) balloonBounds.left, (int) balloonBounds.top, (int) balloonBounds.right, (int) balloonBounds.bottom);
        contentBounds.union(tipPoint.x, tipPoint.y);
        return contentBounds;
    }

    @Override
    protected Drawable getDrawable(int index, int state) {
        // Missing state icons fall back to the last icon; pressed and selected states share index 2.
        // Returning null means no icon is drawn or hit.
        if (iconStates != null && iconStates.length > 0) {
            int stateIndex = 0;

            // 상태에 따라 표시할 아이콘을 선택합니다.
            if (OverlayItem.isStateFocused(state)) {
                stateIndex = 1;
            } else if (OverlayItem.isStatePressed(state) || OverlayItem.isStateSelected(state)) {
                stateIndex = 2;
            } 

            return iconStates[Math.min(stateIndex, iconStates.length - 1)];
        }

        return null;
    }

    @Override
    protected void drawOverlay(final Canvas canvas, final NMapView mapView, final boolean shaded, final long time) {
    	// Layout must run before applyAnimation, which scales about getAnchor() read from
    	// balloonBounds.
    	startAnimation(mapView);
    	
        // 애니메이션 수행
        applyAnimation(canvas, mapView, time);

        // 배경을 그립니다.
        drawBackground(canvas);
        
        // 칼럼에 표시할 글자를 출력합니다.
        textX = tipPoint.x - contentBounds.width() / 2;
        textX -= textOffsetX;
        textY = balloonBounds.top + textTopOffset + textPaint.getTextSize() + baselineOffset;

        textPaint.setColor(selectTextColor());
        canvas.drawText(displayText, textX, textY, textPaint);

        // icon
        if (iconStates != null) {
            float left = balloonBounds.right - horizontalPadding - iconWidth;
            float top = balloonBounds.top + (balloonHeight - iconHeight) / 2.f;

            iconBounds.left = (int) (left + 0.5f);
            iconBounds.top = (int) (top + 0.5f);
            iconBounds.right = (int) (left + iconWidth + 0.5f);
            iconBounds.bottom = (int) (top + iconHeight + 0.5f);

            final Drawable iconDrawable = getDrawable(0, super.getState(0));
            
            // A missing icon drawable returns before the subtitle and title are drawn.
            if (!Checks.isNotNull(iconDrawable)) {
            	return;
            }
            
            iconDrawable.setBounds(iconBounds);
            iconDrawable.draw(canvas);

            if (subtitle != null) {
                textPaint.getTextBounds(subtitle, 0, subtitle.length(), contentBounds);
                // Centres the subtitle in the icon; adding the height turns the centred top into a
                // baseline.
                float x = iconBounds.left + (iconWidth - contentBounds.width()) / 2;
                float y = iconBounds.top + (iconHeight - contentBounds.height()) / 2 + contentBounds.height() + baselineOffset;
               
                canvas.drawText(subtitle, x, y, textPaint);
            }
            
        }

        // title
        if (title != null) {
            // Title sits left of the icon, or against the balloon's right edge when there is no
            // icon.
            float x = (iconBounds != null ? iconBounds.left : balloonBounds.right) - (imageSpacing + textWidth);
            float y = textY;
            canvas.drawText(title, x, y, textPaint);
        }
    }

    @Override
    protected boolean containsPoint(int x, int y) {
        return super.containsPoint(x, y);
    }

    @Override
    protected int getMargin() {
    	// Used by moveMapToCallout as the gap kept between callout and view edge.
    	return (int)verticalPadding;
    }

    @Override
    protected PointF getAnchor() {
        PointF anchor = new PointF();
        anchor.x = balloonBounds.centerX();
        // Horizontal centre, anchorOffset below the balloon top; this is the scale pivot.
        anchor.y = balloonBounds.top + anchorOffset;
        return anchor;
    }

	@Override
	protected boolean isEllipsized() {
		return displayText != item.getSubtitle();
	}
}
