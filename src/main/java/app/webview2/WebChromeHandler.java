/*
 * Contract for a chrome handler: it sets up file choosing with a Fragment launcher and receives
 * activity results, and its nested Callback signals completion.
 */
package app.webview2;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public interface WebChromeHandler {

    void setUpFileChooser(Fragment launcher);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface Callback {
        void onComplete();
    }
}
