package com.nhn.android.maps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import com.nhn.android.maps.projection.GeoCoordinate;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import com.naver.labs.watch.R;

public class NaverLogoOverlay {
    /**
     * Package name put into the store link when no activity handles the launch URI.
     */
    private static final String MARKET_PACKAGE_NAME = "com.nhn.android.nmap";
    /**
     * Store link format; %s receives the package name.
     */
    private static final String SCHEME_MARKET = "market://details?id=%s";
    /**
     * Scheme placed at the start of the launch URI.
     */
    private static final String SCHEME_NAVERMAP = "navermaps";
    private static final String COPYRIGHT = "© NAVER Corp.";

    private  final NMapView mapView;
    private final Context context;

    private Drawable logoDrawable = null;
    private String copyrightText = null;
    private Drawable copyrightDrawable = null;
    private Button launchButton;

    /**
     * Logo offset from the top-left, in pixels; layoutLogos restores the default when the logo
     * would no longer fit in the view.
     */
    private Point logoMargin = new Point(0, 0);
    private Point copyrightMargin = new Point(0, 0);
    /**
     * Pixels per dp, read once in the constructor and used by every dp conversion.
     */
    private float density;

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            launchNaverMap();
        }
    };

    protected NaverLogoOverlay(NMapView view) {
        this.mapView = view;
        this.context = view.getContext();

        // Must be read before the margins below, because dpToPx depends on it; at density 2.0 the
        // logo margin becomes (9, 20).
        density = context.getResources().getDisplayMetrics().density;

        this.logoMargin.x = dpToPx(4.67f);
        this.logoMargin.y = dpToPx(10.0f);
        this.copyrightMargin.x = dpToPx(2.67f);
        this.copyrightMargin.y = dpToPx(4.67f);
    }

    /**
     * Renders the text into a transparent bitmap padded by 2dp on each side. With drawStroke, an
     * outline in shadowColor is drawn first and the fill over it; without it, the fill gets a 1dp
     * drop shadow in shadowColor.
     */
    private Drawable createTextDrawable(String text, int textColor, int shadowColor, boolean drawStroke) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(10.67f * density);

        Rect normalBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), normalBounds);

        Rect doubleWideBounds = new Rect();
        doubleWideBounds.set(normalBounds);
        // A negative inset grows the rectangle by 2dp on every side, and offsetTo moves it to the
        // origin; at density 2, text bounds of 100x20 give a 108x28 bitmap.
        doubleWideBounds.inset(-dpToPx(2), -dpToPx(2));
        doubleWideBounds.offsetTo(0, 0);

        int w2 = doubleWideBounds.width();
        int h2 = doubleWideBounds.height();
        Bitmap bitmap = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0x00000000);

        // Both offsets use integer division before the float conversion, so odd leftovers round
        // down; for 108x28 and 100x20 this gives x 4 and y 24.
        float x = (w2 - normalBounds.width()) / 2;
        float y = (h2 - normalBounds.height()) / 2 + normalBounds.height();

        // 실제로 글자를 그릴 y 위치를 결정한다. 텍스트 높이를 더해 baseline을 맞추고,
        // 여백 2dp만큼 빼준다.
        y += -dpToPx(2);

        // 스트로크를 그리지 않을 때는 글자에 그림자를 넣는다.
        paint.setColor(textColor);
        if (drawStroke) {
            Paint paint2 = new Paint(paint);
            paint2.setColor(shadowColor);
            paint2.setStyle(Paint.Style.STROKE);
            // The stroke width is 2 pixels and is not scaled by density.
            paint2.setStrokeWidth(2);

            canvas.drawText(text, x, y, paint2);
        } else {
            // Shadow radius 1dp, shifted 1dp down and not sideways.
            paint.setShadowLayer(1 * density,
                    0 * density, 1 * density, shadowColor);
        }

        // Drawn last so the fill covers the inner half of the outline.
        canvas.drawText(text, x, y, paint);

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Both buttons share one listener, which acts only on the positive button. The later
     * setCancelable(true) is the value in effect. Exceptions from show() are printed and not
     * rethrown.
     */
    private void showInstallDialog(final Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
        confirmDialog.setTitle(null);
        confirmDialog.setIcon(android.R.drawable.ic_dialog_alert);
        confirmDialog.setMessage("네이버 지도앱이 설치되지 않았습니다.")
        .setCancelable(false).setPositiveButton("지도앱 설치", listener)
        .setNegativeButton("닫기", listener).setCancelable(true);
        try {
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets the focused item if any item overlay has one; otherwise the single item when all
     * item overlays hold exactly one item in total; otherwise the map center. A US-locale
     * Formatter makes %f write coordinates with a dot decimal separator.
     */
    private String buildNaverMapUri() {
        final int nVersion = 3;
        final String SCHEME_ARG = "%s://?version=%d&menu=location2&lng=%f&lat=%f&mLevel=%d";
        final String SCHEME_WITH_PIN = SCHEME_ARG + "&pinType=point";
        final String SCHEME_FULL = SCHEME_ARG + "&pinType=point&title=%s";

        // Use the focused item, or the only item when exactly one exists.
        int counts = 0;
        OverlayItem currentPos = null;
        OverlayItem focusedItem = null;
        for (MapOverlay overlay : mapView.getOverlays()) {
            if (overlay instanceof ItemOverlay) {
                ItemOverlay itemOverlay = (ItemOverlay) overlay;
                int size = itemOverlay.size();
                counts += size;
                if (itemOverlay.getFocusedItem() != null) {
                    counts = 1;
                    focusedItem = itemOverlay.getFocusedItem();
                    break;
                }
                // Remembers the item of an overlay holding exactly one item, used only if the
                // total ends at 1. Sizes 1 and 0 give count 1 and use that item; sizes 1 and 2
                // give count 3 and fall back to the center.
                if (size == 1) {
                    currentPos = itemOverlay.getItemAt(0);
                }
            }
        }
        if (focusedItem == null && currentPos != null && counts == 1) {
            focusedItem = currentPos;
        }

        int level = mapView.getMapController().getZoomLevel();
        Formatter formatter = new Formatter(Locale.US);
        String title = null;
        if (counts == 1 && focusedItem != null) {
            GeoCoordinate targetPoint2 = focusedItem.getGeoPoint();

            title = focusedItem.getTitle();
            // Percent-encodes a non-empty title so characters such as spaces or '&' cannot break
            // the query string.
            if (!focusedItem.isTitleEmpty()) {
                try {
                    title = Uri.encode(title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A null or empty title selects the pin format with no title parameter.
            if (TextUtils.isEmpty(title)) {
                formatter.format(SCHEME_WITH_PIN, SCHEME_NAVERMAP, nVersion,
                        targetPoint2.longitude, targetPoint2.latitude, level);
            } else { // focusedItem != null && title != null
                formatter.format(SCHEME_FULL, SCHEME_NAVERMAP, nVersion,
                        targetPoint2.longitude, targetPoint2.latitude, level, title);
            }
        } else {
            // No single target: use the map center and add no pin.
            GeoCoordinate targetPoint2 = mapView.getMapController().getCenterPoint();
            formatter.format(SCHEME_ARG, SCHEME_NAVERMAP, nVersion, targetPoint2.longitude, targetPoint2.latitude,
                    level);
        }

        return formatter.toString();
    }

    /**
     * setTextSize(14) is in sp, the unit TextView uses by default; padding is 10.67dp on both
     * sides and 2.66dp at the bottom.
     */
    private Button createLaunchButton() {
        Button button = new Button(context);
        button.setTextSize(14);
        button.setTextColor(0xFF000000);
        button.setText("네이버 지도앱 실행");
        int hpad = dpToPx(10.67f);
        button.setPadding(hpad, 0, hpad, dpToPx(2.66f));
        button.setBackgroundResource(R.drawable.selector_btn_navermap_bg);
        NMapView.NMapLayoutParams param = new NMapView.NMapLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, -9999, 1);
        button.setLayoutParams(param);

        return button;
    }

    protected int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; 4.67dp at density 1.5 is
        // 7.005, which becomes 7.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns -9999 when the smaller view side is less than deltaX + deltaY. Otherwise it returns
     * a negative dp offset: 57.67dp when the view is wider than tall, 91.33dp otherwise (-183
     * pixels in portrait at density 2).
     */
    protected int computeLeftOffset(int viewW, int viewH, int deltaX, int deltaY) {
        if (Math.min(viewW, viewH) < deltaX + deltaY) {
            return -9999;
        }

        float offset = viewW > viewH ? 57.67f : 91.33f;
        return -dpToPx(offset);
    }

    protected Bitmap loadBlankBitmap() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.mapbg_blank);
    }

    protected void drawLogos(Canvas canvas) {
        if (logoDrawable != null) {
            logoDrawable.draw(canvas);
        }
        if (copyrightDrawable != null) {
            copyrightDrawable.draw(canvas);
        }
    }

    protected boolean isLogoHit(int x, int y) {
        // True only for the exact pair (-9999, 1).
        return x == -9999 && y == 1;
    }

    /**
     * The click listener is attached once, when the button is first created; later calls return
     * the same button.
     */
    protected View getLaunchView() {
        if (launchButton == null) {
            launchButton = createLaunchButton();
            launchButton.setOnClickListener(buttonClickListener);
        }

        return launchButton;
    }

    protected void launchNaverMap() {
        String naverMapUri = buildNaverMapUri();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(naverMapUri));
        // The new-task flag lets startActivity work from a context that is not an Activity.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager packageManager =  context.getPackageManager();
        // Querying first shows the install dialog instead of letting startActivity fail for a URI
        // nothing can handle.
        List<ResolveInfo> infoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infoList.isEmpty()) {
            showInstallDialog(context, new MarketInstallClickListener());
            return;
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loadLogoResources() {
        // Each drawable is created only once, so repeated calls keep the existing ones.
        if (logoDrawable == null) {
            logoDrawable = context.getResources().getDrawable(R.drawable.library_naver_logo);
        }
        if (copyrightDrawable == null) {
            copyrightText = COPYRIGHT;
            // Black text with a white outline.
            copyrightDrawable = createTextDrawable(copyrightText, 0xFF000000, 0xFFFFFFFF, true);
        }
    }

    /**
     * Returns early when nothing is loaded. deltaX and deltaY account for the map view extending
     * past its parent's left or top edge.
     */
    protected void layoutLogos() {
        if (logoDrawable == null && copyrightDrawable == null) {
            return;
        }

        int deltaX = 0;
        int deltaY = 0;

        if (mapView.isReady()) {
            ViewParent parentView = mapView.getParent();
            if (parentView != null && (parentView instanceof View)) {
                // Only a negative left counts: left -30 gives deltaX 30, shifting both drawables
                // 30 pixels right; left 10 gives 0.
                deltaX = mapView.getLeft();
                if (deltaX < 0) {
                    deltaX = -deltaX;
                } else {
                    deltaX = 0;
                }
                deltaY = mapView.getTop();
                if (deltaY > 0) {
                    deltaY = 0;
                }
            }
        }

        if (logoDrawable != null) {
            // If the margin plus the logo width exceeds the view width, the x margin goes back to
            // its 4.67dp default; the height check below does the same for y with 10dp.
            boolean resetMargin = logoMargin.x + logoDrawable.getIntrinsicWidth() > mapView
                    .getMapController().getViewWidth();
            if (resetMargin) {
                logoMargin.x = dpToPx(4.67f);
            }

            resetMargin = logoMargin.y + logoDrawable.getIntrinsicHeight() > mapView
                    .getMapController().getViewHeight();
            if (resetMargin) {
                logoMargin.y = dpToPx(10.0f);
            }

            int x = deltaX + logoMargin.x;
            int y = -deltaY + logoMargin.y;
            logoDrawable.setBounds(x, y, x + logoDrawable.getIntrinsicWidth(), y + logoDrawable.getIntrinsicHeight());
        }

        if (copyrightDrawable != null) {
            int yy = mapView.getHeight();
            int xx = deltaX + copyrightMargin.x;
            int yy2 = deltaY + yy - copyrightMargin.y - copyrightDrawable.getIntrinsicHeight();
            copyrightDrawable.setBounds(xx, yy2, xx + copyrightDrawable.getIntrinsicWidth(),
                    yy2 + copyrightDrawable.getIntrinsicHeight());
        }
    }

    /**
     * Only the positive button opens the store page for MARKET_PACKAGE_NAME; exceptions from
     * startActivity, such as no store app being present, are printed.
     */
    private class MarketInstallClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Uri marketUri = Uri
                        .parse(String.format(SCHEME_MARKET, MARKET_PACKAGE_NAME));
                Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);

                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
