/*
 * Stands in for an enum entries list during serialization. It keeps only the enum class and
 * rebuilds the list from that class's constants when read back.
 */
package app.enumentries

import enums.EnumHelpers
import java.io.Serializable

class EnumEntriesSerialized(
    entries: Array<out Enum<*>>,
) : Serializable {
    @JvmField
    val enumClass: Class<*> = entries.javaClass.componentType!!

    private fun readResolve(): Any {
        return EnumHelpers.enumEntries(enumClass.enumConstants as Array<Enum<*>>)
    }

    private companion object {
        private const val serialVersionUID: Long = 0
    }
}
