/*
 * Holds app-wide helpers: deep copies through Java serialization, a locally persisted random ID,
 * manifest meta-data lookups and the app's version name. init must run before getLocalUUID,
 * because it captures the application context and loads any ID saved earlier under "UUID_LOCAL".
 * getLocalUUID then creates and saves an ID only when none was loaded.
 */
package com.jalvirio.dygamepaas.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvirio.dygamepaas.constant.DStaticConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.UUID;

public class DUtils {
    /**
     * Cached ID, set by init and filled by getLocalUUID when still empty.
     */
    public static String mUUID;

    public static Context mContext;

    /**
     * Serializes the list to memory and reads it back, so the list and every element must be
     * Serializable. Any failure prints the stack trace and returns null.
     */
    public static <T> List<T> deepCopy(List<T> src) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            List<T> dest = (List<T>) in.readObject();
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same serialization round trip for a single object; returns null on any failure.
     */
    public static <T> T deepCopyObj(T src) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            T dest = (T) in.readObject();
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getLocalUUID() {

        // isEmpty also treats the text "null" as empty, so a missing or blank stored ID leads to a
        // new one being saved through mContext.
        if (isEmpty(mUUID)) {
            // A random UUID with its hyphens removed, leaving 32 hex characters.
            mUUID = UUID.randomUUID().toString().replace("-", "");
            DPreferencesUtil.setParam(mContext, "UUID_LOCAL", mUUID);
        }
        return mUUID;
    }

    public static Bundle getMetaData(Context context) {
        Bundle bundle = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, so callers must check the result.
            bundle = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return bundle;
    }

    public static String getVersionName() {
        PackageManager manager = DStaticConstants.getAppContext().getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(DStaticConstants.getAppContext().getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns an empty string rather than null when the package lookup fails.
            name = "";
        }
        return name;
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext();
        // Reads with an empty default, so on first use this yields "" and the first getLocalUUID
        // call creates the ID.
        mUUID = String.valueOf(DPreferencesUtil.getParam(mContext, "UUID_LOCAL", ""));
    }

    public static boolean isEmpty(CharSequence str) {
        // True for null, "" or the literal text "null".
        return TextUtils.isEmpty(str) || "null".contentEquals(str);
    }

    public static boolean isShowMonitor(Context context) {
        Bundle metaData = getMetaData(context);
        boolean isShowMonitor = false;
        if (metaData != null) {
            // Bundle.getBoolean returns false when the key is absent or not a boolean.
            isShowMonitor = metaData.getBoolean("IS_SHOW_MONITOR");
        }
        return isShowMonitor;
    }
}
