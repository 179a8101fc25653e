/*
 * Sends each message to Android's info log under the AppLog tag.
 */
package logging

import android.util.Log

class AppLog {
    companion object Logger {
        /** Logs [message]. */
        @JvmStatic
        fun log(message: String) {
            Log.i("AppLog", message)
        }
    }
}
