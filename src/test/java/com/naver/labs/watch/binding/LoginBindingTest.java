/*
 * Builds a LoginBinding by hand over an already inflated login layout. Checks that it keeps that
 * exact root, clears the root's tag, and finds the button and the image by id.
 */
package com.naver.labs.watch.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.naver.labs.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginBindingTest {

    @Test
    public void bindingFindsTheActivityLayoutsViewsByIdAndClearsTheRootTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.activity_login, null);

        // Null is passed as the first argument, so binding here depends on the root view alone.
        AbstractLoginBinding binding = new LoginBinding(null, root);

        assertSame(root, binding.getRoot());
        assertNull(root.getTag());
        assertEquals(R.id.btn_login_naver, binding.loginNaverButton.getId());
        assertEquals(R.id.img_txt_main_watch_name, binding.mainWatchNameImage.getId());
    }
}
