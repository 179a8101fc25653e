package com.jalvirio.dygamepaas.htttp.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Parses a JSON object body into the handle's class (or hands over the JSONObject when the class is
 * null) and calls the handle's listener on the main thread. A failed request, a non-2xx status or
 * a body that is not a JSON object goes to onFailure.
 */
public class DJsonCallback implements Callback {
    private final Handler mDeliveryHandler = new Handler(Looper.getMainLooper());
    private final DDisposeDataListener mListener;
    private final Class<?> mClass;

    public DJsonCallback(DDisposeDataHandle handle) {
        this.mListener = handle.mListener;
        this.mClass = handle.mClass;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliverFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        Object result;
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            String body = response.body().string();
            JSONObject jsonObject = new JSONObject(body);
            result = mClass == null ? jsonObject : new Gson().fromJson(body, mClass);
        } catch (Exception e) {
            deliverFailure(e);
            return;
        } finally {
            response.close();
        }
        final Object responseObj = result;
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onSuccess(responseObj);
            }
        });
    }

    private void deliverFailure(final Exception e) {
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailure(e);
            }
        });
    }
}
