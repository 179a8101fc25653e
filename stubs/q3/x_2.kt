// Stand-in for the shrunk kotlinx-coroutines handleCoroutineException.
package q3

import X2.k_2

object x_2 {
    /** The context has no exception handler here, so the thread's uncaught exception handler gets it. */
    @JvmStatic
    fun i(context: k_2, exception: Throwable) {
        val thread = Thread.currentThread()
        thread.uncaughtExceptionHandler?.uncaughtException(thread, exception)
    }
}
