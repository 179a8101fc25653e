/*
 * Installs a process-wide handler for uncaught exceptions. On a crash it sends app and device
 * details plus the error message to DLogan, hands the error text to an optional listener, waits
 * one second and then kills the process. init must run before any crash is handled, because the
 * handler reads the stored Context, and init registers the single instance that getInstance
 * creates. The private helpers can also write the same device details and the stack trace into a
 * crash file under the configured path, show a Toast on a looper thread, or read a file back into
 * one string for the listener.
 */
package com.jalvirio.dygamepaas.errorlog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.jalvirio.dygamepaas.logan.DLogan;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class UncaughtException implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "UncaughtException";
    /**
     * With this flag true, dumpExceptionToSDCard logs a warning and returns when external storage
     * is not mounted.
     */
    private static final boolean DEBUG = true;
    private Context context;
    //文件名
    private static final String FILE_NAME = "crash";

    //文件后缀名
    private static final String FILE_NAME_SUFFIX = ".txt";

    //存单实例
    private static UncaughtException mUncaughtException;

    /**
     * Directory prefix for crash files. The file name is appended to it directly, so "/x/logs/"
     * gives "/x/logs/<uuid>.txt", and it needs a trailing separator.
     */
    private String path = null;

    /**
     * Optional listener that receives the error text; while it is null, no callback is made.
     */
    private OnExceptionEvent mEvent = null;

    private UncaughtException() {
    }

    /**
     * 获取实例
     */
    public synchronized static UncaughtException getInstance() {
        // The instance is created lazily under the class lock, so concurrent first calls share one
        // object.
        if (mUncaughtException == null) {
            mUncaughtException = new UncaughtException();
        }
        return mUncaughtException;
    }

    /**
     * 设置为程序的默认异常处理器
     */
    public void init(Context context, String path, OnExceptionEvent exceptionEvent) {
        this.context = context;
        this.mEvent = exceptionEvent;
        this.path = path;
        // Registers the static singleton rather than this. The constructor is private and
        // getInstance is the only way to get an instance, so both are the same object.
        Thread.setDefaultUncaughtExceptionHandler(mUncaughtException);
    }

    //捕获异常
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.d("Logan1", "1");
        // e.getMessage() may be null; the concatenation in toUploadLogan then writes the text
        // "null".
        toUploadLogan(e.getMessage());
        if (mEvent != null) {
            // The listener gets toString(), which is the class name plus the message, not the
            // stack trace.
            mEvent.onException(e.toString());
        }

        try {
            // Delays the kill by one second after the logging and listener calls return. An
            // interrupt only prints its trace, and the kill still follows.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public interface OnExceptionEvent {
        void onException(String error);
    }


    /**
     * 显示tost异常消息
     */
    private void showToast() {
        Log.d(TAG, "showToast");
        new Thread() {
            @Override
            public void run() {
                // A freshly started thread has no Looper, and a Toast needs one. prepare sets one
                // up, and loop keeps this thread running so the Toast can be shown.
                Looper.prepare();
                Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
    }

    /**
     * 导出异常信息到SD卡
     */
    @SuppressLint("SimpleDateFormat")
    private void dumpExceptionToSDCard(Throwable ex) throws IOException {
        //如果SD卡不存在或无法使用，则无法把异常信息写入SD卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (DEBUG) {
                Log.w(TAG, "sdcard unmounted,skip dump exception");
                return;
            }
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long current = System.currentTimeMillis();
        // Each crash gets a fresh random UUID name, so earlier files are never overwritten.
        File file = new File(path + UUID.randomUUID().toString() + FILE_NAME_SUFFIX);
        if (!file.exists()) {
            file.createNewFile();
        }
        try {
            //记录时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = sdf.format(new Date(current));
            // Writes, in order: the date line, the device block, a blank line, then the stack
            // trace.
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            pw.println(date);
            //手机版本信息
            dumpPhoneInfo(pw);
            pw.println();
            //异常发生的具体信息
            ex.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "dump crash info failed");
        }
    }

    /**
     * 获取手机版本信息
     */
    private void dumpPhoneInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // A failed package lookup throws here; dumpExceptionToSDCard catches it with its Exception
        // handler, leaving a partial file.
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        //App版本
        pw.print("App Version: ");
        pw.print(pi.versionName);
        pw.print('_');
        pw.println(pi.versionCode);
        //Android 版本
        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);
        //手机制造商
        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);
        //手机型号
        pw.print("Model: ");
        pw.println(Build.MODEL);
        //cpu架构
        pw.print("CPU ABI: ");
        pw.println(Build.CPU_ABI);
    }

    private void toUploadLogan(String string) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            // Uses the same fields as dumpPhoneInfo, concatenated into one log entry with the
            // error message last.
            DLogan.FIVE("App Version:" + pi.versionName + "_" + pi.versionCode + " OS Version:"
                    + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT + "Vendor:" + Build.MANUFACTURER
                    + " Model:" + Build.MODEL + " CPU ABI:" + Build.CPU_ABI + " ErrorMsg:" + string);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, only the trace is printed and nothing is sent to
            // DLogan.
            e.printStackTrace();
        }
    }

    private void uploadExceptionToServer() {
    }

    public Context getContext() {
        return context;
    }

    private void addGoogleExcepiton(File file) {
        if (file == null) {
            return;
        }
        // Without a listener, the file is not read at all.
        if (mEvent != null) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                StringBuilder errorMsg = new StringBuilder();
                String tmp;
                while ((tmp = reader.readLine()) != null) {
                    // Lines are joined without separators, so a multi-line file arrives as a
                    // single line.
                    errorMsg.append(tmp);
                }
                reader.close();
                mEvent.onException(errorMsg.toString());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
