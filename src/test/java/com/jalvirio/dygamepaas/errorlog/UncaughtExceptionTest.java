/*
 * Checks the app's crash handler end to end: after init it becomes the default uncaught handler,
 * and a thread that throws gets its error passed to the supplied callback, a line logged under the
 * LoganFive tag, the process killed and a JVM exit requested with status 0. A security manager
 * turns that exit into an exception so the test run survives.
 */
package com.jalvirio.dygamepaas.errorlog;

import static org.junit.Assert.*;

import android.os.Process;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UncaughtExceptionTest {

    /** Turns the handler's System.exit into an exception so the test JVM lives on. */
    static class NoExit extends SecurityManager {
        volatile Integer status;
        @Override public void checkPermission(Permission perm) { }
        @Override public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit blocked");
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void crashIsLoggedToLoganAndReportedBeforeTheProcessEnds() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<String> reported = new ArrayList<>();
        NoExit noExit = new NoExit();
        try {
            UncaughtException.getInstance().init(RuntimeEnvironment.getApplication(), "/tmp/crash/", reported::add);
            assertSame(UncaughtException.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

            // Installed only after init; the finally block removes it and restores the previous
            // default handler so later tests see no change.
            System.setSecurityManager(noExit);
            Thread crashing = new Thread(() -> { throw new IllegalStateException("boom"); });
            crashing.start();
            // Bounded wait: if the handler hangs, the assertions below still run and fail instead
            // of blocking the test forever.
            crashing.join(10_000);
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(List.of("java.lang.IllegalStateException: boom"), reported);
        String line = ShadowLog.getLogsForTag("LoganFive").get(0).msg;
        assertTrue(line, line.startsWith("App Version:") && line.contains(" Model:") && line.endsWith(" ErrorMsg:boom"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Integer.valueOf(0), noExit.status);
    }
}
