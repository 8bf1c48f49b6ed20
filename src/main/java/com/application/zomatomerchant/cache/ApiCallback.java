package com.application.zomatomerchant.cache;

import android.util.Log;

import com.application.zomatomerchant.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of the app. Every answer ends in {@link #onResult}: with the body of a
 * successful response, or with null when the call failed or the server answered with an error.
 * By default onResult hands a non-null body on to {@link #onSuccess}.
 */
public abstract class ApiCallback<T> implements Callback<T> {
    private static final String TAG = ApiCallback.class.getSimpleName();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onResult(response.isSuccessful() ? response.body() : null, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        AppUtils.recordException(t);
        onResult(null, null);
    }

    public void onResult(T body, Response<T> response) {
        if (body != null) {
            onSuccess(body, response);
        }
    }

    public void onSuccess(T body, Response<T> response) {
        AppUtils.logEvent(Log.VERBOSE, TAG, "result not handled: " + response.raw().request().url());
    }
}
