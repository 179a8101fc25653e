/*
 * Two-outcome callback: a typed result on success, or an error code and message on failure.
 */
package com.jalvirio.dygamepaas.inf;

public interface DgpCallBack<T> {

    /**
     * 成功
     */
    void onSuccess(T o);

    /**
     * 失败
     */
    void onFailure(int errorCode, String msg);
}
