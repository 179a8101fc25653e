// Stand-in for rabbitmq's Utils.IoTimeoutExceptionRunnable (not public).
package streams

import java.io.IOException
import java.util.concurrent.TimeoutException

interface ThrowingRunnable {
    @Throws(IOException::class, TimeoutException::class)
    fun run()
}
