// Stand-in for a shrunk library predicate interface.
package predicate

interface ValuePredicate {
    fun accepts(key: Any?): Boolean
}
