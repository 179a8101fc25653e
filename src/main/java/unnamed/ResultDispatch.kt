/*
 * Packages a code and a message as a Runnable that hands them to a callback.
 */
package unnamed

class ResultDispatch(private val code: Int, private val callback: ResultCallback, private val message: String) : Runnable {
    override fun run() {
        callback.onResult(code, message)
    }
}
