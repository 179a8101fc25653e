/*
 * Wraps an array of enum constants as a read-only list that is serialized as just its enum class.
 */
package app.enumentries

import java.io.Serializable

class EnumEntriesList<T : Enum<T>>(
    @JvmField val entries: Array<out T>,
) : AbstractList<T>(), Serializable, EnumEntries<T> {

    override val size: Int get() = entries.size

    override fun contains(element: T): Boolean {
        // The lookup uses the ordinal plus an identity check, so it costs O(1). For entries [A, B,
        // C], contains(C) checks entries[2] === C.
        return element.ordinal in entries.indices && entries[element.ordinal] === element
    }

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (ordinal in entries.indices && entries[ordinal] === element) ordinal else -1
    }

    /**
     * An element can match only at its own ordinal, so the first and last index are the same.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)

    private fun writeReplace(): Any = EnumEntriesSerialized(entries)
}
