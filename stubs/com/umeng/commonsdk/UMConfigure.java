// Stands in for the Umeng common SDK's com.umeng.commonsdk.UMConfigure (not served); it only records its set-up.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean isInit;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        isInit = true;
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
