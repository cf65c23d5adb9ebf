/*
 * Checks that DataBindingUtil returns the app's binding classes for two layouts. setContentView
 * puts the login layout into the activity's content frame and binds its views. inflate builds the
 * leave binding, with a nested binding for the included navigation bar.
 */
package com.naver.labs.watch.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBindingUtilTest {

    @Test
    public void setContentViewBindsTheActivityLayoutsViewsById() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Assigning to AbstractLoginBinding checks that the utility maps activity_login to the
        // login binding class.
        AbstractLoginBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_login);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The binding's root must be the very view placed as the content frame's first child, not
        // a separate inflation.
        assertSame(content.getChildAt(0), binding.getRoot());
        // Data binding marks layout roots with a tag; after binding it must be cleared so app code
        // can use the tag freely.
        assertNull(binding.getRoot().getTag());
        assertEquals(R.id.btn_login_naver, binding.loginNaverButton.getId());
        assertEquals(R.id.img_txt_main_watch_name, binding.mainWatchNameImage.getId());
    }

    @Test
    public void inflateBindsTheIncludedLayoutWithItsOwnBinding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AbstractLeaveBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.activity_withdraw, null, false);

        assertEquals(R.id.btn_leave, binding.leaveButton.getId());
        assertEquals(R.id.btn_radiocheck, binding.checkButton.getId());
        assertEquals(R.id.btn_radiocheck_txt, binding.checkButtonText.getId());
        // The included bar's root must hang directly under the outer root, showing the include was
        // bound in place with its own binding object.
        assertSame(binding.getRoot(), binding.navigationBar.getRoot().getParent());
        assertEquals(R.id.btn_back, binding.navigationBar.btnBack.getId());
        assertEquals(R.id.tv_title, binding.navigationBar.tvTitle.getId());
    }
}
