/*
 * Dispatches on kind to turn one value into a result: a cue start time, a list of transport
 * contexts built from cursor rows, a long from a cursor's next row, or whether a cursor has rows.
 * The write-error callback rethrows the exception it receives. The splash exit callback tags login
 * and runs a hook before it removes the splash view.
 */
package app.channel

import com.google.common.base.Function
import com.google.android.datatransport.runtime.TransportContext
import com.rabbitmq.client.Connection
import com.rabbitmq.client.impl.ErrorOnWriteListener
import androidx.media3.common.C
import androidx.media3.extractor.text.CuesWithTiming
import android.database.Cursor
import android.util.Base64
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import login.LoginUtils
import com.google.android.datatransport.runtime.util.PriorityMapping
import persistence.QueryFunction
import splash.SplashHooks
import java.io.IOException

class TaggedFunction(
    @JvmField val kind: Int,
) : Function<Any?, Any?>, QueryFunction, ErrorOnWriteListener, SplashScreen.OnExitAnimationListener {

    override fun handle(connection: Connection, exception: IOException) {
        throw exception
    }

    override fun apply(it: Any?): Any? {
        // Any kind other than 0, 1 or 2 takes the last branch. Each branch casts it and throws
        // ClassCastException if the argument has the wrong type.
        when (this.kind) {
            0 -> {
                val cues = it as CuesWithTiming
                // An unset start time becomes 0L; any other value, such as 1500000, is returned
                // unchanged.
                return if (cues.startTimeUs == C.TIME_UNSET) 0L else cues.startTimeUs
            }

            1 -> {
                val cursor = it as Cursor
                val result = mutableListOf<TransportContext>()
                // moveToNext reads on from the cursor's current position. A null backend name in
                // column 1 throws, while a null column 3 gives null extras.
                while (cursor.moveToNext()) {
                    val name = cursor.getString(1) ?: throw NullPointerException("Null backendName")
                    val priority = PriorityMapping.valueOf(cursor.getInt(2))
                    val string = cursor.getString(3)
                    val bytes = if (string != null) Base64.decode(string, Base64.DEFAULT) else null
                    result += TransportContext.builder().setBackendName(name).setExtras(bytes).setPriority(priority).build()
                }
                return result
            }

            2 -> {
                val cursor = it as Cursor
                return if (cursor.moveToNext()) cursor.getLong(0) else null
            }

            else -> {
                val cursor = it as Cursor
                return cursor.count > 0
            }
        }
    }

    override fun onSplashScreenExit(splashScreenView: SplashScreenViewProvider) {
        LoginUtils.instance.tag("LoginTag")
        splashScreenView.iconAnimationDurationMillis
        SplashHooks.onSplashExit()
        splashScreenView.remove()
    }
}
