// Stand-in for engine.io-client PollingXHR.Request and Transport internals (private/protected there).
package transport

import okhttp3.Response

open class Request {
    lateinit var response: Response

    open fun emit(event: String, vararg args: Any?): Request = this
}

open class Transport {
    @JvmField
    var readyState: Int = 0

    @JvmField
    var writable: Boolean = false

    open fun emit(event: String, vararg args: Any?): Transport = this
}
