// Stand-in for a shrunk library interface giving a Throwable.
package failures

interface FailureSource {
    fun toThrowable(): Throwable
}
