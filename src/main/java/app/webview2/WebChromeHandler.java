package app.webview2;

import android.content.Intent;

import b.l.a.d_2;

public interface WebChromeHandler {

    void onShowFileChooser2(d_2 activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface Callback {
        void onComplete();
    }
}
