/*
 * Implements HitTestHandler as an overlay toggle. A long click wraps the given view in a black
 * FrameLayout stretched over the container, and the next isImageHit call removes that overlay.
 * overlayView is the shared state, and hasHitTest reports whether it is set. getView separately
 * builds a vertical layout with an indeterminate spinner above a text view.
 */
package app.ui.dialog;

import com.naver.labs.watch.R;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.web.callback.HitTestHandler;
import app.webview2.WebChromeHandler;

/**
 * Shows the view in a full-size black overlay over the container on long click and removes it on the next
 * isImageHit.
 */
public class LoadingOverlay implements HitTestHandler {
    ViewGroup container = null;
    FrameLayout overlayView = null;

    public LoadingOverlay(ViewGroup container) {
        this.container = container;
    }

    @Override
    public boolean hasHitTest() {
        return (overlayView)!=null;
    }

    @Override
    public boolean onLongClick(View v, WebChromeHandler.Callback callback) {
        // v must not already have a parent, because addView throws IllegalStateException for a
        // view that is attached elsewhere.
        overlayView = new FrameLayout(v.getContext());
        overlayView.setBackgroundColor(Color.BLACK);
        overlayView.addView(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(overlayView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return true;
    }

    @Override
    public boolean onLongClickAt(View v, WebChromeHandler.Callback callback, int id) {
        // The id and callback are ignored, so both long-click paths behave the same.
        onLongClick(v,callback);
        return true;
    }

    @Override
    public boolean isImageHit() {
        if (overlayView!=null){
            // Returns true only when an overlay was actually removed, so a second call in a row
            // returns false.
            container.removeView(overlayView);
            overlayView = null;
            return true;
        }
        return false;
    }

    @Override
    public Bitmap getThumbnail() {
        return null;
    }

    @Override
    public View getView() {
        LinearLayout ll = new LinearLayout(container.getContext());

        ll.setOrientation(LinearLayout.VERTICAL);

        ProgressBar bar = new ProgressBar(container.getContext());
        bar.setIndeterminate(true);

        TextView msg = new TextView(container.getContext());
        // The tag holds the string resource id; no text is set on the view here.
        msg.setTag(R.string.appcore_msg_progress);

        ll.addView(bar);
        ll.addView(msg);

        return ll;
    }
}
