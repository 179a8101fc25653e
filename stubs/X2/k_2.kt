// Stand-in for a shrunk kotlin coroutine context type.
package X2

interface k_2
