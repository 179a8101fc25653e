package logging

import android.util.Log

class AppLog {
    companion object Logger {
        /** Logs [message]; it never fails. */
        @JvmStatic
        fun log(message: String) {
            try {
                Log.i("AppLog", message)
            } catch (ignored: Throwable) {
            }
        }
    }
}
