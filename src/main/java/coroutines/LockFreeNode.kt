package coroutines

import coroutinesinternal.CoroutineInternals
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Both links are changed only through the field updaters; prev is null at the head or after
 * clearPrev.
 */
internal abstract class LockFreeNode(prev: LockFreeNode?) {
    companion object {
        @JvmField
        val nextUpdater: AtomicReferenceFieldUpdater<LockFreeNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeNode::class.java, Any::class.java, "_next")

        @JvmField
        val prevUpdater: AtomicReferenceFieldUpdater<LockFreeNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeNode::class.java, Any::class.java, "_prev")
    }

    @kotlin.jvm.Volatile
    private var _next: Any? = null

    @kotlin.jvm.Volatile
    private var _prev: Any? = prev

    fun clearPrev() {
        // lazySet may become visible to other threads later; remove() keeps a cleared prev link
        // null.
        prevUpdater.lazySet(this, null)
    }

    abstract fun isRemoved(): Boolean

    fun getNext(): LockFreeNode? {
        val next = nextUpdater.get(this)
        // a closed list has no next node
        if (next === CoroutineInternals.CLOSED) {
            return null
        }
        return next as LockFreeNode?
    }

    /**
     * Unlinks this node by connecting its nearest non-removed neighbours,
     * retrying while either of them is removed concurrently.
     */
    fun remove() {
        if (getNext() == null) return // this node is not linked
        while (true) {
            // nearest non-removed node on the left
            var prevNode = prevUpdater.get(this) as LockFreeNode?
            while (prevNode != null && prevNode.isRemoved()) {
                prevNode = prevUpdater.get(prevNode) as LockFreeNode?
            }
            // nearest non-removed node on the right, or the last node
            var nextNode = getNext()!!
            while (nextNode.isRemoved()) {
                // Stops at the last node even if it is removed, because it has no successor to
                // skip to.
                val newNextNode = nextNode.getNext() ?: break
                nextNode = newNextNode
            }

            // point nextNode back to prevNode, unless its prev link was already cleared
            while (true) {
                val prevNodeNext = prevUpdater.get(nextNode)
                val newPrev = if (prevNodeNext == null) null else prevNode
                if (prevUpdater.compareAndSet(nextNode, prevNodeNext, newPrev)) {
                    break
                }
            }
            if (prevNode != null) {
                // A plain set that a concurrent remover may overwrite; the check below retries
                // while either neighbour has since been removed.
                nextUpdater.set(prevNode, nextNode)
            }
            // A removed last node does not force a retry, since there is nothing beyond it to
            // link.
            if (nextNode.isRemoved() && nextNode.getNext() != null || prevNode != null && prevNode.isRemoved()) {
                continue
            }
            return
        }
    }
}
