/*
 * Shows a four-page swipeable guide whose pages are GuideFragment instances from
 * GuidePagerAdapter. A page-change listener starts the frame animation of the selected page and
 * stops it on the others, so only one page animates at a time. An indicator view is tied to the
 * pager, and a click handler can close the screen through onBackPressed.
 */
package com.naver.labs.watch.component.home.dashboard.guide;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.ViewPagerIndicatorBinding;

public class DashboardGuideActivity extends AppCompatActivity implements View.OnClickListener {
    private GuidePagerAdapter guidePagerAdapter;
    private ViewPagerIndicatorBinding binding;

    @Override
    public void onClick(View v) {
        // Only a click from the view with id guide_cancel_layout closes the screen; clicks
        // reported from any other view are ignored.
        if (v.getId() == R.id.guide_cancel_layout) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard_guide);
        // The activity itself is the click listener, so clicks on this layout land in onClick,
        // which filters them by view id.
        binding.indicatorLayout.setOnClickListener(this);

        // The callback below casts getItem(0) to getItem(3) to GuideFragment, so the adapter must return a
        // GuideFragment for all four positions.
        guidePagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(guidePagerAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 to 2 break out of the switch and then stop page 3 after it, while page 3
                // returns early after starting itself. For example, selecting page 1 starts page 1
                // and stops pages 0, 2 and 3. Any other position returns without touching an
                // animation.
                switch (position) {
                    case 0:
                        ((GuideFragment) guidePagerAdapter.getItem(0)).startAnimation();
                        ((GuideFragment) guidePagerAdapter.getItem(1)).stopAnimation();
                        ((GuideFragment) guidePagerAdapter.getItem(2)).stopAnimation();
                        break;
                    case 1:
                        ((GuideFragment) guidePagerAdapter.getItem(0)).stopAnimation();
                        ((GuideFragment) guidePagerAdapter.getItem(1)).startAnimation();
                        ((GuideFragment) guidePagerAdapter.getItem(2)).stopAnimation();
                        break;
                    case 2:
                        ((GuideFragment) guidePagerAdapter.getItem(0)).stopAnimation();
                        ((GuideFragment) guidePagerAdapter.getItem(1)).stopAnimation();
                        ((GuideFragment) guidePagerAdapter.getItem(2)).startAnimation();
                        break;
                    case 3:
                        ((GuideFragment) guidePagerAdapter.getItem(0)).stopAnimation();
                        ((GuideFragment) guidePagerAdapter.getItem(1)).stopAnimation();
                        ((GuideFragment) guidePagerAdapter.getItem(2)).stopAnimation();
                        ((GuideFragment) guidePagerAdapter.getItem(3)).startAnimation();
                        return;
                    default:
                        return;
                }
                ((GuideFragment) guidePagerAdapter.getItem(3)).stopAnimation();
            }
        });

        // Links the indicator to the pager once the adapter and page listener are already set.
        binding.indicator.setupWithViewPager(binding.viewPager);
    }
}
