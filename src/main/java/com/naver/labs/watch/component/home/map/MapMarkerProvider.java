/*
 * Supplies map-marker drawables to the map library's PoiResourceProvider base class. The
 * constructor fills iconStyles with normal and selected resource ids per marker type code, and
 * resolveResourceId reads from it. createDrawable builds bitmaps for codes that need drawing: 319
 * is a translucent circle with a marker centered in it, 5001–5025 get a label drawn on a marker,
 * and 6000 and above get the number (code − 6000) drawn on the 6000 style's icon. applyDrawable
 * then gives unbounded drawables bounds and sets each item's anchor. The popup and callout hooks
 * return zero, null, empty arrays or do nothing.
 */
package com.naver.labs.watch.component.home.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import app.map.callout.PoiResourceProvider;

import com.naver.labs.watch.R;
import com.naver.labs.watch.WatchApp;
import com.naver.labs.watch.util.DisplayUtil;
import com.naver.labs.watch.util.StringUtils;
import com.nhn.android.maps.OverlayItem;
import com.nhn.android.maps.path.PoiItem;

import java.util.HashMap;

public class MapMarkerProvider extends PoiResourceProvider {

	/**
	 * Holds the pair of drawable resource ids for one marker code; the type argument is not
	 * stored.
	 */
	private class IconStyle {
		int normalResId;
		int selectedResId;

		IconStyle(int type, int resId, int selectedResId) {
			this.normalResId = resId;
			this.selectedResId = selectedResId;
		}
	}

	private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	private HashMap<Integer, IconStyle> iconStyles = new HashMap<>();

	/**
	 * Field initializers run after super(context) returns, so the base class's context is already
	 * set here; the value is the pixel size of 1 dp and scales the 319 bitmap.
	 */
	private final int iconSize = DisplayUtil.dpToPx(context, 1);

	@Override
	public int getArrowViewId() {
		return 0;
	}


	@Override
	public int[] getColors(OverlayItem overlayItem) {
		return new int[0];
	}

	@Override
	public int getItemLayoutId() {
		return 0;
	}

	@Override
	public int getListLayoutId() {
		return 0;
	}

	@Override
	public String getSubtitle(OverlayItem overlayItem) {
		return null;
	}

	@Override
	public int getSubtitleViewId() {
		return 0;
	}

	@Override
	public int getTitleViewId() {
		return 0;
	}

	@Override
	public int getIconViewId() {
		return 0;
	}

	@Override
	public void layoutPopup(ListView listView, int itemHeight, int arrowLeft, int arrowWidth) {
	}

	@Override
	public void loadIcon(PoiItem poiItem, ImageView imageView) {
	}

	public MapMarkerProvider(Context context) {
		super(context);

		// Keys are the codes produced by MarkerTypeResolver (301–318 except 317, plus 320) and
		// 6000, which also supplies the base icon for every code of 6000 and above.
		iconStyles.put(303, new IconStyle(303, R.drawable.marker_bl_s, R.drawable.ico_marker_bl));

		iconStyles.put(304, new IconStyle(304, R.drawable.ico_map_01_s, R.drawable.ico_map_slt));
		iconStyles.put(305, new IconStyle(305, R.drawable.ico_map_02_s, R.drawable.ico_map_slt));
		iconStyles.put(306, new IconStyle(306, R.drawable.ico_map_03_s, R.drawable.ico_map_slt));
		iconStyles.put(307, new IconStyle(307, R.drawable.ico_map_04_s, R.drawable.ico_map_slt));
		iconStyles.put(308, new IconStyle(308, R.drawable.ico_map_05_s, R.drawable.ico_map_slt));
		iconStyles.put(309, new IconStyle(309, R.drawable.ico_map_06_s, R.drawable.ico_map_slt));
		iconStyles.put(310, new IconStyle(310, R.drawable.ico_map_07_s, R.drawable.ico_map_slt));
		iconStyles.put(311, new IconStyle(311, R.drawable.ico_map_08_s, R.drawable.ico_map_slt));
		iconStyles.put(312, new IconStyle(312, R.drawable.ico_map_09_s, R.drawable.ico_map_slt));
		iconStyles.put(313, new IconStyle(313, R.drawable.ico_map_10_s, R.drawable.ico_map_slt));
		iconStyles.put(314, new IconStyle(314, R.drawable.ico_map_11_s, R.drawable.ico_map_slt));
		iconStyles.put(315, new IconStyle(315, R.drawable.ico_map_12_s, R.drawable.ico_map_slt));
		iconStyles.put(316, new IconStyle(316, R.drawable.ico_map_13_s, R.drawable.ico_map_slt));
		iconStyles.put(318, new IconStyle(318, R.drawable.ico_map_15_s, R.drawable.ico_map_slt));

		iconStyles.put(301, new IconStyle(301, R.drawable.marker_current_location, R.drawable.marker_current_location_on));
		iconStyles.put(302, new IconStyle(302, R.drawable.ico_marker_yw, R.drawable.ico_marker_yw_on));
		iconStyles.put(6000, new IconStyle(6000, R.drawable.ico_map_ppl, R.drawable.ico_map_spl)); // default: ico_map_ppl
		iconStyles.put(320, new IconStyle(320, R.drawable.ico_map_knob_01, R.drawable.ico_map_knob_01));
	}

	@Override
	protected Drawable createDrawable(int markerType, boolean selected, OverlayItem item) {
		Drawable drawable = null;

		// Worked example with iconSize 3: drawId is 450, so the bitmap is 450×450 px with radius
		// 225, and outerHalfSize is 3*25/2 = 37 by integer division, so the marker fills a 74×74
		// square centered at (225, 225).
		if (markerType == 319) {
			int drawId = iconSize * 150;
			int halfDrawId = drawId / 2;
			int outerHalfSize = iconSize * 25 / 2;
			int radius = drawId / 2;

			Bitmap bitmap = Bitmap.createBitmap(drawId, drawId, bitmapConfig);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			// parseColor reads "#AARRGGBB", so the first byte is alpha and the fill is mostly
			// transparent.
			paint.setColor(Color.parseColor("#1a4b9bf9"));

			Canvas canvas = new Canvas(bitmap);
			canvas.drawCircle(radius, radius, radius, paint);

			drawable = context.getResources().getDrawable(R.drawable.marker_blue);
			Rect bounds = new Rect(halfDrawId - outerHalfSize, halfDrawId - outerHalfSize, halfDrawId + outerHalfSize, halfDrawId + outerHalfSize);
			drawable.setBounds(bounds);
			drawable.draw(canvas);

			// The bitmap-backed drawable replaces the marker drawable and is returned with empty
			// bounds, so applyDrawable centers it.
			drawable = new BitmapDrawable(context.getResources(), bitmap);

		} else if (markerType <= 5000 || markerType >= 5026) {
			if (markerType >= 6000) {
				if(iconStyles.containsKey(Integer.valueOf(6000))) {
					IconStyle iconStyle = iconStyles.get(Integer.valueOf(6000));
					int textColor = selected ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.color_555555);
					float textSize = 11;
					// For example, code 6007 draws "7"; when selected, the selected resource and
					// white text are used instead of the normal resource and gray text.
					String index = String.valueOf(markerType - 6000);

					drawable = createSelectedTextDrawable(selected?iconStyles.get(Integer.valueOf(6000)).selectedResId:iconStyles.get(Integer.valueOf(6000)).normalResId,
							index, textColor, textSize);
				}
			}
		} else {
			// Only codes 5001–5025 reach this branch, so toAlphabet receives 1–25, for example 3
			// for code 5003.
			int textColor = context.getResources().getColor(R.color.white);
			float textSize = 11;
			String index = StringUtils.toAlphabet(markerType - 5000);
			drawable = createTextDrawable(
                R.drawable.marker_detail_location, index, textColor, textSize);
		}

		return drawable;
	}


	@Override
	protected void applyDrawable(Drawable drawable, int imageType, OverlayItem overlayItem) {
		// isTimeMarker is true for every code above 300, which includes 5001+ and 6000+, so those
		// are anchored at their center. Bounds are set only when empty, so a text drawable keeps
		// the bottom-center bounds set in createTextDrawable.
		if (MarkerTypeResolver.isTimeMarker(imageType)) {
			if (drawable.getBounds().isEmpty()) {
				OverlayItem.centerBounds(drawable);
			}
			if (overlayItem != null) {
				// An anchor of (0.5, 0.5) centers the icon on the coordinate; the other branch
				// uses (0.5, 1.0) so the bottom center sits on it.
				overlayItem.setAnchor(0.5f, 0.5f);
			}
		} else {
			if (drawable.getBounds().isEmpty()) {
				OverlayItem.bottomCenterBounds(drawable);
			}
			if (overlayItem != null) {
				overlayItem.setAnchor(0.5f, 1.0f);
			}
		}
	}

	@Override
	public Drawable[] getDefaultIcons(OverlayItem overlayItem) {
		return new Drawable[0];
	}

	@Override
	public Drawable[] getIconStates(OverlayItem overlayItem) {
		return new Drawable[0];
	}

	@Override
	public Drawable getBackground(OverlayItem overlayItem) {
		return null;
	}

	@Override
	protected int resolveResourceId(int type, boolean selected) {
		int resId = 0;
		// Codes without a style, such as 319 or 5001, resolve to 0.
		if(iconStyles.containsKey(type)) {
			IconStyle Style = iconStyles.get(type);
			resId = selected ? Style.selectedResId : Style.normalResId;
		}
		return resId;
	}

	/**
	 * createTextDrawable and createSelectedTextDrawable run the same steps: draw the icon with its
	 * text, then apply bottom-center bounds.
	 */
	public Drawable createTextDrawable(int resId, String index, final int textColor, float textSize) {
		Bitmap bitmap = drawTextIcon(resId, index, textColor, textSize);
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		OverlayItem.bottomCenterBounds(drawable);
		return drawable;
	}

	public Drawable createSelectedTextDrawable(int resId, String index, final int textColor, float textSize) {
		Bitmap bitmap = drawTextIcon(resId, index, textColor, textSize);
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		OverlayItem.bottomCenterBounds(drawable);
		return drawable;
	}

	/**
	 * The bitmap takes the resource's intrinsic size, and the text size is scaled by density. On
	 * the x axis the text is centered and corrected for its left bearing. On the y axis the
	 * baseline is (height − textHeight)/2 + textHeight; for example, height 40 and text height 10
	 * put the baseline at 25.
	 */
	private Bitmap drawTextIcon(int resId, String index, final int textColor, float textSize) {
		Drawable drawable = context.getResources().getDrawable(resId);
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, bitmapConfig);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);

		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize * density);
		Typeface storageTypeface = WatchApp.getInstance().getStorage().getTypeface();
		textPaint.setTypeface(storageTypeface);
		textPaint.getTextBounds(index, 0, index.length(), textBounds);

		canvas.drawText(index, (width - textBounds.width()) / 2 - textBounds.left, (height - textBounds.height()) / 2 + textBounds.height(), textPaint);
		return bitmap;
	}

	/**
	 * Reused by every drawTextIcon call to avoid allocating per marker, so two draws must not run
	 * at the same time.
	 */
	private final Rect textBounds = new Rect();
	private final Paint textPaint = new Paint();
}
