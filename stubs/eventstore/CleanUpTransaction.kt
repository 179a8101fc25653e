// Stand-in for the datatransport SQLiteEventStore clean-up transaction body (private there).
package eventstore

import android.database.sqlite.SQLiteDatabase
import persistence.QueryFunction

class CleanUpTransaction(private val store: LocalEventStore, private val cutoff: Long) : QueryFunction {
    /** Deletes the events stored before the cutoff and returns how many were deleted. */
    override fun apply(input: Any?): Any? {
        return (input as SQLiteDatabase).delete("events", "timestamp_ms < ?", arrayOf(cutoff.toString()))
    }
}
