package flow.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector.emit] as a callable reference.
 */
internal val EmitReference = FlowCollector<Any?>::emit
