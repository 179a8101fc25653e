// Stand-in for datatransport Uploader / WorkInitializer state (private fields there).
package sessions

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler

interface EventStoreSession {
    val eventStore: Any?
}

interface TransportContextSession {
    val eventStore: Any?
    val scheduler: WorkScheduler
}
