// Stand-in for Pigeon's generated wrapError, shrunk into this package.
package org.slf4j.helpers

object h_2 {
    @JvmStatic
    fun b(exception: Throwable): List<Any?> =
        listOf(exception.javaClass.simpleName, exception.toString(), "Cause: " + exception.cause + ", Stacktrace: " + android.util.Log.getStackTraceString(exception))
}
