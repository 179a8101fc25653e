/*
 * Folds over the collector's context one element at a time, looking up the same key in
 * flowContext, and returns a running count of matches. Any non-Job element that differs yields
 * Int.MIN_VALUE, so the total stays far below the real element count. The Job element is handled
 * apart: a mismatch there throws instead of counting.
 */
package flow.internal

import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element

internal class FlowInvariantCheck(
    private val flowContext: CoroutineContext
) : (Int, Element) -> Int {
    /**
     * Resolved by name at construction, so building this object throws ClassNotFoundException if
     * that class is absent.
     */
    private val scopeCoroutineClass = Class.forName("kotlinx.coroutines.internal.ScopeCoroutine")

    override fun invoke(subCount: Int, collectElement: Element): Int {
        val flowElement: Element? = flowContext[collectElement.key]

        return when (collectElement.key) {
            Job -> {
                val collectJob = collectElement as Job?
                val flowJob = flowElement as Job?
                // Walk up through scope coroutines until the expected job is reached
                var job = collectJob
                // Stops at the flow's job, at the first job that is not a scope coroutine, or
                // above the root where parent is null.
                while (job != null) {
                    if (job === flowJob) break
                    if (!scopeCoroutineClass.isInstance(job)) break
                    job = job.parent
                }

                // Matching jobs add one, except when both are null, which adds nothing. Example:
                // collectJob is a scope coroutine whose parent is flowJob; the loop steps once,
                // job === flowJob, and subCount + 1 is returned.
                if (job === flowJob) if (flowJob == null) subCount else subCount + 1
                else error("Flow invariant is violated:\n" +
                    "\t\tEmission from another coroutine is detected.\n" +
                    "\t\tChild of $job, expected child of $flowJob.\n" +
                    "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                    "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
            }
            else -> {
                // Identity, not equals, decides a match here.
                if (collectElement !== flowElement) Int.MIN_VALUE else subCount + 1
            }
        }
    }
}
