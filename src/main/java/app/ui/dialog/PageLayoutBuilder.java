/*
 * Assembles a page as a RelativeLayout with an optional top frame pinned to the parent top, an
 * optional bottom frame pinned to the bottom, and a content frame stretched between them. Two
 * optional corner views sit at the bottom. A ViewSource supplies each piece, and a null return
 * hides that frame or skips that corner view. The frames stay in public fields after build, and
 * contentHeight must be set before build to take effect.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.ui.scale.DensityScale;
import app.webview2.WebViewWrapper;

public class PageLayoutBuilder {
    public interface ViewSource {
        View createTopView(View container);
        View createBottomView(View container);
        View createContentView(View container, WebViewWrapper webView);
        View createBottomLeftView(View container);
        View createBottomRightView(View container);
        /**
         * build calls these hooks with the bare frames before the top and bottom views are added,
         * and ignores their return values.
         */
        View onTopFrameReady(View container);
        View onBottomFrameReady(View container);
    }

    public FrameLayout topFrame = null;
    public FrameLayout bottomFrame = null;
    public FrameLayout contentFrame = null;

    /**
     * Pixel height for the fallback content frame; zero or less keeps MATCH_PARENT.
     */
    public int contentHeight = 0;

    public PageLayoutBuilder() {
    }

    public View build(Context context, WebViewWrapper webView, ViewSource viewSource){
        RelativeLayout pageLayout;
        
        pageLayout = new RelativeLayout(context);
        topFrame = new FrameLayout(context);
        bottomFrame = new FrameLayout(context);
        
        // The frame is passed only as the container argument and the builder adds the returned
        // view itself. If the source also added the view, the second addView would throw.
        View topLayout = viewSource.createTopView(topFrame);
        View bottomLayout = viewSource.createBottomView(bottomFrame);
        viewSource.onTopFrameReady(topFrame);
        viewSource.onBottomFrameReady(bottomFrame);
        
        if(null != topLayout){
            topFrame.addView(topLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            topFrame.setVisibility(View.VISIBLE);
        }else{
            topFrame.setVisibility(View.GONE);
        }

        if(null != bottomLayout){
            bottomFrame.addView(bottomLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bottomFrame.setVisibility(View.VISIBLE);
        }else{
            bottomFrame.setVisibility(View.GONE);
        }
        
        // fixed view ids: top frame, bottom frame and content frame
        RelativeLayout.LayoutParams contentFrameParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // These rules point at ids assigned just below. RelativeLayout resolves them at layout
        // time, so the values here must stay equal to the setId calls.
        contentFrameParams.addRule(RelativeLayout.BELOW, -1879113727);
        contentFrameParams.addRule(RelativeLayout.ABOVE, -1879113726);

        topFrame.setId(-1879113727);
        bottomFrame.setId(-1879113726);

        // The result is cast to FrameLayout, so a source that returns any other view type makes
        // build throw ClassCastException. When the source supplies the frame, the builder does not
        // add the web view to it.
        contentFrame = (FrameLayout) viewSource.createContentView(pageLayout, webView);
        if(contentFrame != null){
            contentFrame.setId(-1879113725);
            contentFrame.setBackgroundColor(Color.WHITE);
            pageLayout.addView(contentFrame, contentFrameParams);
        }else{
            // In this fallback path the builder creates the frame and places webView.getThis()
            // inside it; contentHeight is applied only here.
            contentFrame = new FrameLayout(context);
            contentFrame.setId(-1879113725);
            contentFrame.setBackgroundColor(Color.WHITE);
            if(contentHeight>0)
                contentFrameParams.height = contentHeight;
            pageLayout.addView(contentFrame, contentFrameParams);
            contentFrame.addView(webView.getThis());
        }
        
        
        // Corner views receive null as their container, unlike the frame views.
        View bottomLeftView = viewSource.createBottomLeftView(null);
        
        if(null != bottomLeftView){
            RelativeLayout.LayoutParams ibbtd;
            
            // A view without layout params is pinned bottom-left with no margins. A view that
            // already has params is added as is and keeps its own rules.
            if(null == bottomLeftView.getLayoutParams()){
                ibbtd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ibbtd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ibbtd.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                pageLayout.addView(bottomLeftView, ibbtd);
            }else{
                pageLayout.addView(bottomLeftView);
            }
            
        }
        
        
        View bottomRightView = viewSource.createBottomRightView(null);
        
        if(null != bottomRightView){
            RelativeLayout.LayoutParams ibrbtd;
            
            if(null == bottomRightView.getLayoutParams()){
                ibrbtd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // A value of 10 is converted to pixels by DensityScale.scaleToPixels, so the view
                // sits inset from the bottom-right corner.
                ibrbtd.bottomMargin = DensityScale.scaleToPixels(10.0f);
                ibrbtd.rightMargin = DensityScale.scaleToPixels(10.0f);
                ibrbtd.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ibrbtd.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                pageLayout.addView(bottomRightView, ibrbtd);
            }else{
                pageLayout.addView(bottomRightView);
            }
        }
        
        // The top and bottom frames are added last, so they draw above the content frame and
        // corner views wherever they overlap.
        RelativeLayout.LayoutParams tfParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tfParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        pageLayout.addView(topFrame, tfParams);

        RelativeLayout.LayoutParams bfParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bfParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        pageLayout.addView(bottomFrame, bfParams);
        return pageLayout;
    }

}
