/*
 * Builds one page of the dashboard guide from the page index stored in its arguments. onCreateView
 * picks an animated drawable and a text for indexes 0 to 3, choosing the high-resolution drawables
 * when more than 1000 MB of memory is free. The running AnimationDrawable is kept in
 * frameAnimation, which page 0 fills at creation and the other pages fill when the hosting
 * activity calls startAnimation. stopAnimation rewinds and clears that reference, while onPause
 * and onResume only stop and restart whatever it holds.
 */
package com.naver.labs.watch.component.home.dashboard.guide;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import androidx.fragment.app.Fragment;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.GuidePageBinding;

public class GuideFragment extends Fragment {
    /**
     * Non-null only between a start and the next stopAnimation; onPause and onResume act on it
     * only when it is set.
     */
    private AnimationDrawable frameAnimation;
    private GuidePageBinding binding;

    /**
     * Ignores this instance and builds a new fragment. Only indexes 0 to 3 get an image and text
     * in onCreateView().
     */
    public GuideFragment newInstance(int index) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        // The key must match the one onCreateView reads back.
        bundle.putInt("set_guide_page", index);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard_guide, container, false);

        // getArguments() is null for a fragment not built through newInstance, which would fail
        // here; an index outside 0 to 3 leaves the image and text unset.
        int guidePageIndex = getArguments().getInt("set_guide_page");

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // availMem is in bytes, and the division by 1048576 is integer division done before
        // widening to double, so 1,500,000,000 bytes becomes 1430.0 MB and passes the check below,
        // while exactly 1000 MB takes the lower-resolution branch.
        double availableMB = (mi.availMem / 1048576L);

        // Devices with more free memory get the high-resolution animations
        if (availableMB > 1000) {
            if (guidePageIndex == 0) {
                binding.guidePageImage.setImageDrawable(getResources().getDrawable(R.drawable.anim_guide_high_move));
                binding.guidePageText.setText(getString(R.string.dashboard_guide_page1));
            } else if (guidePageIndex == 1) {
                binding.guidePageImage.setImageDrawable(getResources().getDrawable(R.drawable.anim_guide_high_button));
                binding.guidePageText.setText(getString(R.string.dashboard_guide_page2));
            } else if (guidePageIndex == 2) {
                binding.guidePageImage.setImageDrawable(getResources().getDrawable(R.drawable.anim_guide_high_vui));
                binding.guidePageText.setText(getString(R.string.dashboard_guide_page3));
            } else if (guidePageIndex == 3) {
                binding.guidePageImage.setImageDrawable(getResources().getDrawable(R.drawable.anim_guide_high_palm));
                binding.guidePageText.setText(getString(R.string.dashboard_guide_page4));
            }
        } else {
            if (guidePageIndex == 0) {
                binding.guidePageImage.setImageDrawable(getResources().getDrawable(R.drawable.anim_guide_move));
                binding.guidePageText.setText(getString(R.string.dashboard_guide_page1));
            } else if (guidePageIndex == 1) {
                binding.guidePageImage.setImageDrawable(getResources().getDrawable(R.drawable.anim_guide_button));
                binding.guidePageText.setText(getString(R.string.dashboard_guide_page2));
            } else if (guidePageIndex == 2) {
                binding.guidePageImage.setImageDrawable(getResources().getDrawable(R.drawable.anim_guide_vui));
                binding.guidePageText.setText(getString(R.string.dashboard_guide_page3));
            } else if (guidePageIndex == 3) {
                binding.guidePageImage.setImageDrawable(getResources().getDrawable(R.drawable.anim_guide_palm));
                binding.guidePageText.setText(getString(R.string.dashboard_guide_page4));
            }
        }

        // Page 0 is shown first, so only it starts at creation; the cast assumes the chosen
        // drawable is an AnimationDrawable.
        if (guidePageIndex == 0) {
            frameAnimation = (AnimationDrawable) binding.guidePageImage.getDrawable();
            frameAnimation.start();
        }

        return binding.getRoot();
    }

    /**
     * Re-reads the drawable, so frameAnimation gets set here on pages that did not start at
     * creation. binding is null until onCreateView() has run, so an earlier call throws NullPointerException.
     */
    public void startAnimation() {
        frameAnimation = (AnimationDrawable) binding.guidePageImage.getDrawable();
        frameAnimation.start();
    }

    /**
     * Stops the animation, rewinds it to the first frame and drops the reference. Without a
     * reference, as on a page never started, it does nothing, so the activity can call it on every
     * other page at each page change.
     */
    public void stopAnimation() {
        if (frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation.selectDrawable(0);
            frameAnimation = null;
        }
    }

    /**
     * Stops and rewinds like stopAnimation, but keeps the animation so onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation.selectDrawable(0);
        }
    }

    /**
     * Restarts a captured animation; a page never started, or stopped by stopAnimation, stays
     * still.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (frameAnimation != null) {
            frameAnimation.start();
        }
    }
}
