// Stand-in for kotlinx-coroutines-android's internal main dispatcher factory and exception pre-handler.
package coroutinesandroid

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

class AndroidDispatcherFactory {
    fun getLoadPriority(): Int = Int.MAX_VALUE / 2

    /**
     * A plain Handler; the library uses an async main-looper Handler.
     */
    fun createDispatcher(allFactories: List<AndroidDispatcherFactory>): MainCoroutineDispatcher =
        Handler(Looper.getMainLooper()).asCoroutineDispatcher()

    fun hintOnError(): String? = "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used"
}

class AndroidExceptionPreHandler
