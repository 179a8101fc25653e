/*
 * Pairs a data listener with an optional entity class for JSON parsing; the one-argument
 * constructor leaves the class null.
 */
package com.jalvirio.dygamepaas.htttp.core;

/**
 * 数据处理Handle
 */

public class DDisposeDataHandle {
    public DDisposeDataListener mListener; //数据回调接口
    public Class<?> mClass; //Json解析的实体类对象

    public DDisposeDataHandle(DDisposeDataListener listener) {
        this.mClass = null;
        this.mListener = listener;
    }

    public DDisposeDataHandle(DDisposeDataListener listener, Class<?> clazz) {
        this.mListener = listener;
        this.mClass = clazz;
    }
}
