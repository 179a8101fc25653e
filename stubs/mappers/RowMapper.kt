// Stand-in for the datatransport loadClientMetrics cursor function (private there).
package mappers

import android.database.Cursor
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics
import eventstore.LocalEventStore
import persistence.QueryFunction

class RowMapper(
    private val store: LocalEventStore,
    private val droppedBySource: MutableMap<Any?, Any?>,
    private val builder: ClientMetrics.Builder,
    private val kind: Int
) : QueryFunction {
    /** Rows are (log_source, reason, events_dropped_count); they are grouped by log source. */
    override fun apply(input: Any?): Any? {
        val cursor = input as Cursor
        while (cursor.moveToNext()) {
            val source = cursor.getString(0)
            val number = cursor.getInt(1)
            val reason = LogEventDropped.Reason.values().firstOrNull { it.number == number } ?: LogEventDropped.Reason.REASON_UNKNOWN
            val dropped = LogEventDropped.newBuilder().setReason(reason).setEventsDroppedCount(cursor.getLong(2)).build()
            @Suppress("UNCHECKED_CAST")
            (droppedBySource.getOrPut(source) { ArrayList<LogEventDropped>() } as MutableList<LogEventDropped>).add(dropped)
        }
        for ((source, list) in droppedBySource) {
            @Suppress("UNCHECKED_CAST")
            builder.addLogSourceMetrics(
                LogSourceMetrics.newBuilder().setLogSource(source as String).setLogEventDroppedList(list as List<LogEventDropped>).build()
            )
        }
        // Unlike the datatransport store, which also sets the time window, global metrics and app
        // namespace on the builder before building, this stub builds the metrics with only the
        // per-source dropped-event lists.
        return builder.build()
    }
}
