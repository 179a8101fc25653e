/*
 * Single-method callback that receives one typed result, with no separate failure path.
 */
package com.jalvirio.dygamepaas.inf;

public interface DgpOneResultCallBack<T>{
    void onResult(T o);
}
