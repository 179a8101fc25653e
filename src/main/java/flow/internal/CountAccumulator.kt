package flow.internal

import kotlin.coroutines.CoroutineContext.Element

/**
 * Counts the [Element]s of a context it is folded over.
 */
internal object CountAccumulator : (Int, Element) -> Int {
    /**
     * Ignores the element itself, so folding a context from 0 yields its size; a context of three
     * elements gives 3.
     */
    override fun invoke(current: Int, element: Element): Int = current + 1
}
