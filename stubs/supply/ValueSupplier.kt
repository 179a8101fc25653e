// Stand-in for a shrunk library supplier interface.
package supply

interface ValueSupplier {
    fun get(): Any
}
