// Stand-in for gson's internal ObjectConstructor under the shrunk method name.
package instances

interface ObjectConstructor<T> {
    fun createInstance(): T
}
