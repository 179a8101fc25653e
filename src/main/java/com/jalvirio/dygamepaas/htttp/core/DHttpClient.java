/*
 * Wraps one shared OkHttpClient, built once in a static block with 30-second connect, read and
 * write timeouts, retry on connection failure, the platform default hostname verifier, and the SSL
 * factory and trust manager from DHttpsUtils. get and post both enqueue the request asynchronously
 * with a DJsonCallback wrapping the handle, and return the Call so callers can cancel it.
 * sendRequest does the same with a callback the caller supplies. The HTTP method comes from the
 * Request itself, not from which of these methods is called.
 */
package com.jalvirio.dygamepaas.htttp.core;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 对OKhttpClient封装
 */

public class DHttpClient {
    private static final OkHttpClient mOkHttpClient;

    private static final int TIME_OUT = 30;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

        SSLSocketFactory sslSocketFactory = DHttpsUtils.initSSLSocketFactory();
        X509TrustManager trustManager = DHttpsUtils.initTrustManager();
        // A null here throws from the static initializer, so class initialization fails and any
        // later use of DHttpClient also fails.
        if (sslSocketFactory == null) {
            throw new NullPointerException("sslSocketFactory == null");
        }
        if (trustManager == null) {
            throw new NullPointerException("trustManager == null");
        }
        builder.sslSocketFactory(sslSocketFactory, trustManager);

        mOkHttpClient = builder.build();
    }

    /**
     * get 请求
     */
    public static Call get(Request request, DDisposeDataHandle handle) {
        Call call = mOkHttpClient.newCall(request);
        // The call runs on OkHttp's dispatcher threads, so the handle's listener is reached
        // through DJsonCallback off the calling thread.
        call.enqueue(new DJsonCallback(handle));
        return call;
    }

    /**
     * post 请求
     */
    public static Call post(Request request, DDisposeDataHandle handle) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new DJsonCallback(handle));
        return call;
    }

    public static Call sendRequest( Request request, DJsonCallback callback) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

}
