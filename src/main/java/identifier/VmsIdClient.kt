package identifier

import android.content.Context
import com.telnono.peanutcloud.XCApplication

/** Shared state of the vivo identifier lookup: the context to query with, the last result and the lock its waiter sleeps on. */
class VmsIdClient(val context: Context) {
    companion object {
        val instance: VmsIdClient by lazy { VmsIdClient(XCApplication.instance.applicationContext) }
        var result: String? = null
        val lock = Any()
    }
}
