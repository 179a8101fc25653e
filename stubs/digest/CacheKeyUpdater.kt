// Stand-in for Glide's Option.CacheKeyUpdater under the shrunk method name.
package digest

import java.security.MessageDigest

interface CacheKeyUpdater {
    fun updateDigest(key: ByteArray, value: Any?, digest: MessageDigest)
}
