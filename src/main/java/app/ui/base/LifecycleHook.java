package app.ui.base;

import android.content.Intent;

/**
 * Lets a component follow the lifecycle of the BaseActivity that holds it.
 */
public interface LifecycleHook {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    /** @return true when the back press was consumed */
    boolean onBackPressed();

    void onPause();

    void onResume();
}
