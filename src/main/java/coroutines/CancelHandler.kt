/*
 * Wraps a handler and its token as a cancellation callback: when invoked, it passes the token to
 * the handler and sends any exception thrown to the context's exception handling.
 */
package coroutines

import coroutinesinternal.CoroutineInternals
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

internal class CancelHandler(
    val handler: (Any?) -> Unit,
    val token: Any?,
    val context: CoroutineContext
) : (Throwable?) -> Unit {
    // Runs the handler for the token and reports an exception it throws
    @OptIn(InternalCoroutinesApi::class)
    override fun invoke(cause: Throwable?) {
        // The cancellation cause is not forwarded, so the handler sees only the token.
        val exception = CoroutineInternals.callUndeliveredElementCatchingException(handler, token, null)
        if (exception != null) {
            handleCoroutineException(context, exception)
        }
    }
}
