// Stand-in for a shrunk library map builder.
package settings

class MapBuilder {
    @JvmField
    val values: MutableMap<Any?, Any?> = LinkedHashMap()
}
