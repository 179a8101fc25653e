// Stand-in for datatransport SQLiteEventStore (its database, clock, config and helpers are not public).
package eventstore

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.google.android.datatransport.runtime.time.Clock
import persistence.QueryFunction
import persistence.StoreConfig

abstract class LocalEventStore {
    abstract fun getDatabase(): SQLiteDatabase

    abstract val clock: Clock

    abstract val config: StoreConfig

    abstract fun runInTransaction(function: QueryFunction): Any?

    companion object {
        @JvmStatic
        fun withCursor(cursor: Cursor, function: QueryFunction): Any? {
            try {
                return function.apply(cursor)
            } finally {
                cursor.close()
            }
        }
    }
}
