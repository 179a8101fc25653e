/*
 * Holds the details of one intercepted HTTP exchange as plain fields and renders them as a single
 * debug string.
 */
package com.efs.sdk.net.okhttp;

import app.channel.DebugLogHelper;

import java.io.Serializable;

public final class OkHttpInterceptorModel implements Serializable {
    long createTime;
    public int status;
    public String contentType;

    public String url;

    String requestId;

    public String method;
    public String cUrl;

    public long duration;

    public long responseTime;

    @Override
    public final String toString() {
        // The string lists requestId, url, method, status, contentType, createTime and cUrl in
        // that order, with the string fields quoted; duration and responseTime are not included.
        StringBuilder builder = new StringBuilder("OkHttpInterceptorModle{mRequestId='");
        builder.append(this.requestId);
        builder.append('\'');
        builder.append(", mUrl='");
        builder.append(this.url);
        builder.append('\'');
        builder.append(", mMethod='");
        builder.append(this.method);
        builder.append('\'');
        builder.append(", mStatus=");
        builder.append(this.status);
        builder.append(", mContentType='");
        builder.append(this.contentType);
        builder.append('\'');
        builder.append(", mCreateTime=");
        builder.append(this.createTime);
        builder.append(", mCURL='");
        // The builder, the cUrl value and the closing quote and brace go to
        // DebugLogHelper.appendAndBuild, whose result is returned.
        return DebugLogHelper.appendAndBuild(builder, this.cUrl, "'}");
    }
}
