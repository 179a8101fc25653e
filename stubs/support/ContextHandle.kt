// Stand-in for a shrunk library holder of a Context.
package support

import android.content.Context

class ContextHandle(@JvmField val context: Context, @JvmField val kind: Int)
