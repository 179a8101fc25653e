package lifecycle

import android.util.Log

/** Told when a platform view is disposed. */
object ViewLifecycle {
    @JvmStatic
    fun onDispose(tag: String) {
        Log.i("ViewLifecycle", "$tag disposed")
    }
}
