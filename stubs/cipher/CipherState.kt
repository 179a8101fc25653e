// Stand-in for the state of a shrunk stream cipher.
package cipher

class CipherState(@JvmField val b: Byte, @JvmField val i: Int) {
    @JvmField
    var box: Any? = null

    @JvmField
    var x: Int = 0

    @JvmField
    var y: Int = 0
}
