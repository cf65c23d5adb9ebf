/*
 * Drives DashboardGuideActivity under Robolectric. The pager holds four guide pages, only the page
 * in view runs its frame animation, and the cancel area finishes the activity. The second test
 * first recreates the activity, as a rotation would, and checks that the swiped-to page still
 * starts its animation.
 */
package com.naver.labs.watch.component.home.dashboard.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.Finger;
import com.naver.labs.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DashboardGuideTest {

    /**
     * Needs the fragment's view to exist, since getView would otherwise be null. The image's
     * drawable must also be an AnimationDrawable, or the cast fails.
     */
    private static AnimationDrawable animationOf(Fragment page) {
        return (AnimationDrawable) ((ImageView) page.getView().findViewById(R.id.guide_page_image)).getDrawable();
    }

    @Test
    public void guidePagesAnimateOneAtATimeAndCancelCloses() {
        // The dashboard opens the guide with a plain intent from its guide image.
        ActivityController<DashboardGuideActivity> controller = Robolectric.buildActivity(DashboardGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardGuideActivity.class)).setup();
        DashboardGuideActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.guide_view_pager);
        GuidePagerAdapter adapter = (GuidePagerAdapter) pager.getAdapter();
        assertEquals(4, adapter.getCount());

        // The asserts read this fragment's view, so they rely on getItem handing back the attached
        // page rather than a fresh, viewless one.
        Fragment first = adapter.getItem(0);
        assertEquals(activity.getString(R.string.dashboard_guide_page1),
                ((TextView) first.getView().findViewById(R.id.guide_page_text)).getText().toString());
        assertTrue(animationOf(first).isRunning());

        // Jumps to page 1 without smooth scrolling. idle then runs the queued page-change work
        // that stops the old animation and starts the new one.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(animationOf(first).isRunning());
        assertTrue(animationOf(adapter.getItem(1)).isRunning());

        Finger.tap(activity.findViewById(R.id.guide_cancel_layout));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGuideTurnedWithThePhoneAnimatesThePageSwipedTo() {
        ActivityController<DashboardGuideActivity> controller = Robolectric.buildActivity(DashboardGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardGuideActivity.class)).setup();
        // recreate tears down and rebuilds the activity and its fragments, so the pager is looked
        // up again on the new instance.
        controller.recreate();
        ViewPager pager = controller.get().findViewById(R.id.guide_view_pager);

        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(animationOf(((GuidePagerAdapter) pager.getAdapter()).getItem(1)).isRunning());
    }
}
