package c.i.a.g;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the account provider's login SDK (the sign-in service itself can't be had here).
 * Signing in happens on its own small screen, where the user enters the account; it then hands
 * back an access token that it keeps, with a refresh token, in the app's preferences, and answers
 * the provider's profile request for that account. Each access token is new, and ends with the
 * account it was issued for (".{account, base64url}"), which is how the server stand-in knows whose
 * it is. The app's server is never answered from here.
 */
public class a_2 {
    private static final String PREFS = "login_sdk_stand_in";
    private static final long TOKEN_LIFETIME = 60 * 60 * 1000L;
    private static a_2 instance;

    private boolean initialized;
    private String lastErrorCode = "";
    private String lastErrorDesc = "";

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** init */
    public boolean a(Context context, String clientId, String clientSecret, String clientName) {
        initialized = true;
        return true;
    }

    /** the sign-in state */
    public c.i.a.g.e.d_2 f(Context context) {
        if (!initialized) {
            return c.i.a.g.e.d_2.NEED_INIT;
        }
        SharedPreferences p = prefs(context);
        if (p.getString("refresh_token", null) == null) {
            return c.i.a.g.e.d_2.NEED_LOGIN;
        }
        if (p.getString("access_token", null) == null || p.getLong("expires_at", 0) < System.currentTimeMillis()) {
            return c.i.a.g.e.d_2.NEED_REFRESH_TOKEN;
        }
        return c.i.a.g.e.d_2.OK;
    }

    /** the access token */
    public String a(Context context) {
        return prefs(context).getString("access_token", null);
    }

    /** when the access token expires, in seconds */
    public long b(Context context) {
        return prefs(context).getLong("expires_at", 0) / 1000;
    }

    public String g(Context context) {
        return a(context) == null ? null : "bearer";
    }

    public c.i.a.g.e.a_2 c(Context context) {
        return new c.i.a.g.e.a_2(lastErrorCode);
    }

    public String d(Context context) {
        return lastErrorDesc;
    }

    /** Shows the sign-in screen; the handler hears whether the user signed in. */
    public void a(final Activity activity, final c_2 handler) {
        final EditText account = new EditText(activity);
        account.setHint("id@example.com");
        new AlertDialog.Builder(activity)
                .setTitle("Sign in")
                .setView(account)
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = account.getText().toString().trim();
                        if (TextUtils.isEmpty(email)) {
                            setError("invalid_request", "no account");
                            handler.a(false);
                            return;
                        }
                        prefs(activity).edit().putString("email", email)
                                .putString("refresh_token", UUID.randomUUID().toString()).apply();
                        issueAccessToken(activity);
                        setError("", "");
                        handler.a(true);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setError("user_cancel", "user_cancel");
                        handler.a(false);
                    }
                })
                .show();
    }

    /** The provider's profile request: answers for the signed-in account when the token is its own. */
    public String a(Context context, String accessToken, String url) {
        SharedPreferences p = prefs(context);
        JSONObject result = new JSONObject();
        try {
            if (accessToken == null || !accessToken.equals(p.getString("access_token", null))
                    || !Uri.parse(url).getPath().endsWith("/nid/me")) {
                result.put("resultcode", "024");
                result.put("message", "Authentication failed");
            } else {
                result.put("resultcode", "00");
                result.put("message", "success");
                result.put("response", new JSONObject().put("email", p.getString("email", "")));
            }
        } catch (JSONException e) {
            return null;
        }
        return result.toString();
    }

    /** refreshes the access token; null without a refresh token */
    public String j(Context context) {
        if (prefs(context).getString("refresh_token", null) == null) {
            setError("invalid_grant", "no refresh token");
            return null;
        }
        return issueAccessToken(context);
    }

    /** forgets the tokens on this device */
    public void h(Context context) {
        prefs(context).edit().clear().apply();
    }

    /** revokes the tokens and forgets them; false when there was nothing to revoke */
    public boolean i(Context context) {
        boolean had = prefs(context).getString("refresh_token", null) != null;
        h(context);
        if (!had) {
            setError("invalid_request", "no token to delete");
        }
        return had;
    }

    private String issueAccessToken(Context context) {
        String account = prefs(context).getString("email", "");
        String token = UUID.randomUUID().toString().replace("-", "") + "."
                + Base64.encodeToString(account.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        prefs(context).edit().putString("access_token", token)
                .putLong("expires_at", System.currentTimeMillis() + TOKEN_LIFETIME).apply();
        return token;
    }

    private void setError(String code, String desc) {
        lastErrorCode = code;
        lastErrorDesc = desc;
    }
}
