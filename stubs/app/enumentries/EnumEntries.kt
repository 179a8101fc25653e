// Stand-in for kotlin.enums.EnumEntries (sealed in the stdlib, so it cannot be implemented).
package app.enumentries

interface EnumEntries<E : Enum<E>> : List<E>
