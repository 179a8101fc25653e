package coroutines

import coroutinesandroid.AndroidDispatcherFactory
import kotlinx.coroutines.MainCoroutineDispatcher
import java.util.ServiceConfigurationError

internal object MainDispatcherHolder {
    @JvmField
    val mainDispatcher: MainCoroutineDispatcher = run {
        // The property is read, but its value does not change the lookup below
        val fastServiceLoader = try {
            System.getProperty("kotlinx.coroutines.fast.service.loader")
        } catch (e: SecurityException) {
            null
        }
        if (fastServiceLoader != null) {
            fastServiceLoader.toBoolean()
        }
        val factories: List<AndroidDispatcherFactory> = try {
            arrayOf(AndroidDispatcherFactory()).asList().iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }.asSequence().constrainOnce().toList()
        // The factory with the largest load priority is chosen; on a tie the first in the list wins.
        val factory = factories.maxByOrNull { it.getLoadPriority() }
        val dispatcher = if (factory != null) {
            try {
                // The whole list is passed to the chosen factory, not only the winner.
                factory.createDispatcher(factories)
            } catch (e: Throwable) {
                // hintOnError() runs first, then the original exception propagates unchanged.
                factory.hintOnError()
                throw e
            }
        } else {
            null
        }
        // An empty list and a null result both reach this error, so the property is never null;
        // the error fails object initialization on first access.
        dispatcher
            ?: error("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
    }
}
