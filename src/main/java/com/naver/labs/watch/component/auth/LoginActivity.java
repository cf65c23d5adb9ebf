package com.naver.labs.watch.component.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.naver.labs.watch.R;
import com.naver.labs.watch.binding.AbstractLoginBinding;
import com.naver.labs.watch.component.BaseActivity;

/**
 * The sign-in screen. A deep link or a push channel given to it is kept for the screen opened
 * after signing in.
 */
public class LoginActivity extends BaseActivity {

    private AbstractLoginBinding binding;

    private Uri deepLinkUri;
    private int channelId = -1;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent createIntentWithUri(Context context, Uri uri) {
        Intent intent = createIntent(context);
        intent.setData(uri);
        return intent;
    }

    public static Intent createIntentWithChannel(Context context, int channelId) {
        Intent intent = createIntent(context);
        intent.putExtra("channelId", channelId);
        return intent;
    }

    private void readIntentExtras() {
        deepLinkUri = getIntent().getData();
        channelId = getIntent().getIntExtra("channelId", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (AbstractLoginBinding) DataBindingUtil.setContentView(this, R.layout.activity_login);
        readIntentExtras();
    }
}
