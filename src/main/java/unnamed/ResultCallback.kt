/*
 * Receives a result as a numeric code and a message.
 */
package unnamed

interface ResultCallback {
    fun onResult(code: Int, message: String)
}
