// Stand-in for the device-identifier SDK's reflective manager holder (not served).
package deviceid

import java.lang.reflect.Method

object IdentifierManager {
    @JvmField
    var managerClass: Class<*>? = null

    @JvmField
    var instance: Any? = null

    @JvmField
    var getIdMethod: Method? = null
}
