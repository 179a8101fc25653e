package flow.internal

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Seen this way, a suspend reference takes the continuation as an extra argument and may return
 * the suspension marker instead of Unit, hence Any? as the result.
 */
public object EmitHolder {
    // The continuation becomes a plain third argument of the reference
    @Suppress("UNCHECKED_CAST")
    public val emitFun: Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?> =
        EmitReference as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
