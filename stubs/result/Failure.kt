// Stand-in for kotlin.Result.Failure (internal in the stdlib).
package result

import java.io.Serializable

class Failure(@JvmField val exception: Throwable) : Serializable
