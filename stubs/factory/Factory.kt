// Stand-in for shrunk library factory types.
package factory

interface ObjectFactory {
    fun createQueue(): Any
}

class DefaultContainer(@JvmField val flag: Boolean)
