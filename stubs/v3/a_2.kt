// Stand-in for shrunk kotlinx-coroutines internals (undelivered element handling, the CLOSED symbol).
package v3

object a_2 {
    /** Marks a closed list. */
    @JvmField
    val b: Any = Any()

    /** Runs [handler] for [element]; returns [prior], or a new exception, when the handler throws. */
    @JvmStatic
    fun a(handler: (Any?) -> Unit, element: Any?, prior: Throwable?): Throwable? {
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
