/*
 * Activity lifecycle callbacks that write the created or resumed activity into a shared static
 * field and clear it when that activity is destroyed.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.telnono.peanutcloud.MainActivity

/** Keeps MainActivity.activity pointing at the current activity. */
object AppLifecycleTracker {
    @JvmField
    val callbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        // Set on create as well, so the field is filled before the first resume.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            MainActivity.activity = activity
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            MainActivity.activity = activity
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Identity check: when A is destroyed after B has resumed, the field holds B and stays
            // B.
            if (MainActivity.activity === activity) {
                MainActivity.activity = null
            }
        }
    }
}
