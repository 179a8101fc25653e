package com.jalvirio.dygamepaas.htttp.core;

/**
 * 请求结果回调，在主线程执行
 */
public interface DDisposeDataListener {
    /**
     * 请求成功：传入解析后的实体对象，mClass 为空时传入 JSONObject
     */
    void onSuccess(Object responseObj);

    /**
     * 请求失败：传入导致失败的异常
     */
    void onFailure(Object reasonObj);
}
