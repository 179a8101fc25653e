// Stand-in for socket.io-client Manager internals (logger, reconnecting, backoff, reconnect() are private there).
package socket

import java.util.logging.Logger

open class Manager {
    @JvmField
    var reconnecting: Boolean = false

    @JvmField
    val backoff: Backoff = Backoff()

    /**
     * Empty here; socket.io-client's reconnect schedules the next attempt after a backoff delay.
     */
    open fun reconnect() {
    }

    open fun emit(event: String, vararg args: Any?): Manager = this

    class Backoff {
        @JvmField
        var attempts: Int = 0
    }

    companion object {
        @JvmField
        val logger: Logger = Logger.getLogger(Manager::class.java.name)
    }
}

class ManagerRef(@JvmField val manager: Any?)

class ReconnectAttempt(@JvmField val managerRef: Any?)
