// Stand-in for kotlinx-coroutines internals that other modules may not call (undelivered element handling, the CLOSED symbol).
package coroutinesinternal

object CoroutineInternals {
    /** Marks a closed list. */
    @JvmField
    val CLOSED: Any = Any()

    /** Runs [handler] for [element]; returns [prior], or a new exception, when the handler throws. */
    @JvmStatic
    fun callUndeliveredElementCatchingException(handler: (Any?) -> Unit, element: Any?, prior: Throwable?): Throwable? {
        try {
            handler(element)
        } catch (ex: Throwable) {
            if (prior != null && prior.cause !== ex) {
                prior.addSuppressed(ex)
            } else {
                return RuntimeException("Exception in undelivered element handler for $element", ex)
            }
        }
        return prior
    }
}
