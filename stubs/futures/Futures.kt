// Stand-in for the nodes of a resolvable future (AbstractFuture-style state, listener and waiter).
package futures

open class FutureState

class Listener

class Waiter
