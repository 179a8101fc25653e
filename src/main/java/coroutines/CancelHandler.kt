package coroutines

internal class CancelHandler(
    val handler: (Any?) -> Unit,
    val token: Any?,
    val continuation: X2.k_2
) : (Throwable?) -> Unit {
    // Runs the handler for the token and reports an exception it throws
    override fun invoke(cause: Throwable?) {
        val exception = v3.a_2.a(handler, token, null)
        // Only a non-null exception is reported; the cause passed to invoke is never used.
        if (exception != null) {
            q3.x_2.i(continuation, exception)
        }
    }
}
