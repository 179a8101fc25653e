// Stand-in for Pigeon's generated wrapResult and its empty result (not served).
package results

object ResultWrapper {
    @JvmStatic
    fun wrap(result: Any?): List<Any?> = listOf(result)
}

class EmptyResult
