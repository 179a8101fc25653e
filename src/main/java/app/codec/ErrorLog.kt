/*
 * Writes a throwable to the Android error log, stack trace included.
 */
package app.codec

import android.util.Log

object ErrorLog {
    @JvmStatic
    fun report(e: Throwable) {
        Log.e("ErrorLog", e.toString(), e)
    }
}
