// Stand-in for datatransport SQLiteEventStore.Function and EventStoreConfig (package-private there).
package persistence

interface QueryFunction {
    fun apply(input: Any?): Any?
}

class StoreConfig(@JvmField val cleanUpAgeMs: Long) {
    companion object {
        /** Events older than seven days are cleaned up. */
        @JvmField
        val DEFAULT = StoreConfig(7L * 24 * 60 * 60 * 1000)
    }
}
