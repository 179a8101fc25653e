package logging

import app.codec.ValueHolder

object LogTrees {
    /** No tree is planted. */
    @JvmField
    var trees: Array<ValueHolder> = arrayOf()
}
