// Stand-in for rabbitmq AutorecoveringChannel's delegate and Utils.IoTimeoutExceptionRunnable (not public).
package streams

import java.io.IOException
import java.util.concurrent.TimeoutException

interface ClosableSource {
    val source: AutoCloseable
}

interface ThrowingRunnable {
    @Throws(IOException::class, TimeoutException::class)
    fun run()
}
