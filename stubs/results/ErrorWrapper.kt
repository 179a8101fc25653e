// Stand-in for Pigeon's generated wrapError (not served).
package results

object ErrorWrapper {
    @JvmStatic
    fun wrap(exception: Throwable): List<Any?> =
        listOf(exception.javaClass.simpleName, exception.toString(), "Cause: " + exception.cause + ", Stacktrace: " + android.util.Log.getStackTraceString(exception))
}
