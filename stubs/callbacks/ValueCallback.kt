// Stand-in for a shrunk library callback interface.
package callbacks

interface ValueCallback {
    fun ignore(key: Any?)
}
