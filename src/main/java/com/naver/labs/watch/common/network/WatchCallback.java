package com.naver.labs.watch.common.network;

import android.content.Context;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import watch.labs.naver.com.watchclient.error.DefaultErrorHandler;
import watch.labs.naver.com.watchclient.error.W1ServerError;

/**
 * A server call's callback: a 2xx response goes to onSuccess, any other to handleError with the
 * error body read as a W1ServerError, a failed call (no response) to onError, a cancelled call to
 * none of them.
 */
public abstract class WatchCallback<T> implements Callback<T> {
    protected final Context context;

    public WatchCallback(Context context) {
        this.context = context;
    }

    /** The map screen's form; the flag changes nothing here. */
    public WatchCallback(Context context, boolean showError) {
        this(context);
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void handleError(Response<T> response, W1ServerError error);

    public abstract void onError(Call<T> call, Throwable t);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response);
            return;
        }
        String body = "";
        try {
            if (response.errorBody() != null) {
                body = response.errorBody().string();
            }
        } catch (IOException e) {
        }
        handleError(response, DefaultErrorHandler.parseError(body));
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        if (!call.isCanceled()) {
            onError(call, t);
        }
    }
}
