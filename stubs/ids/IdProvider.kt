// Stand-in for a device-identifier SDK provider interface (not served).
package ids

import android.content.Context

interface IdProvider {
    fun getAdvertisingId(context: Context?): String?
}
