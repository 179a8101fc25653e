/*
 * Exposes, through its companion, a list holding exactly one newly built
 * AndroidExceptionPreHandler.
 */
package coroutines

import coroutinesandroid.AndroidExceptionPreHandler
import java.util.ServiceConfigurationError

internal abstract class ServiceFactories {
    companion object {
        // Fixed set of service implementations, collected once into a list
        @JvmField
        val factories: List<AndroidExceptionPreHandler> = try {
            arrayOf(AndroidExceptionPreHandler()).asList().iterator()
        } catch (e: Throwable) {
            // A failure while building the handler becomes a ServiceConfigurationError that keeps
            // the original message and cause.
            throw ServiceConfigurationError(e.message, e)
        }.asSequence().constrainOnce().toList()
    }
}
