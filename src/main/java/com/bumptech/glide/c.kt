/*
 * Declares abstract operations over FutureState, Listener and Waiter that subclasses implement;
 * the Boolean ones report whether the change took effect. Its companion holds static helpers that
 * share no state except one mutable holder field. They cover ASCII-only case comparison and
 * conversion, copying lists and maps under their own lock, wrapping and rethrowing a Failure,
 * rewriting an error's stack trace, and an in-place RC4-style byte transform.
 */
package com.bumptech.glide

import cipher.CipherState
import errors.OriginException
import errors.TraceSource
import failures.FailureSource
import futures.FutureState
import futures.Listener
import futures.Waiter
import holder.SharedHolder
import result.Failure

abstract class c {
    abstract fun gasListeners(ctx: FutureState): Listener

    abstract fun gasWaiters(ctx: FutureState): Waiter

    abstract fun casListeners(ctx: FutureState, a: Listener, b: Listener): Boolean

    abstract fun casWaiters(ctx: FutureState, a: Waiter, b: Waiter): Boolean

    abstract fun putThread(node: Waiter, thread: Thread?)

    abstract fun putNext(node: Waiter, next: Waiter)

    abstract fun casValue(ctx: FutureState, a: Any, b: Any): Boolean

    companion object {
        @JvmField
        var a: SharedHolder? = null

        @JvmStatic
        fun equalsIgnoreCase(lowerCaseString: CharSequence, mixedCaseString: CharSequence): Boolean {
            val length = lowerCaseString.length
            // Identity fast path, taken before the length check.
            if (lowerCaseString === mixedCaseString) {
                return true
            }
            if (length != mixedCaseString.length) {
                return false
            }
            for (i in 0 until length) {
                val c1 = lowerCaseString[i]
                val c2 = mixedCaseString[i]
                if (c1 != c2) {
                    // Both must be letters at the same position in the alphabet, whatever their case.
                    val alphaIndex = ((c1.code or 0x20) - 'a'.code).toChar()
                    // Subtracting 'a' and converting to Char wraps negatives to large values, so
                    // one check rejects non-letters: 'A' (0x41) or 0x20 gives 0x61, index 0, and
                    // matches 'a'; '@' (0x40) gives 0x60, index -1, char 0xFFFF, rejected.
                    if (alphaIndex.code >= 26 || alphaIndex != ((c2.code or 0x20) - 'a'.code).toChar()) {
                        return false
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun toLowerCase(s: String): String {
            val length = s.length
            for (i in 0 until length) {
                // No copy is made until the first ASCII uppercase letter, so a string with none is
                // returned as the same instance.
                if (s[i] >= 'A' && s[i] <= 'Z') {
                    val chars = s.toCharArray()
                    for (j in i until length) {
                        if (chars[j] >= 'A' && chars[j] <= 'Z') {
                            // XOR 32 flips the ASCII case bit, e.g. 'A' 0x41 to 'a' 0x61;
                            // non-ASCII letters are left unchanged.
                            chars[j] = (chars[j].code xor 32).toChar()
                        }
                    }
                    return String(chars)
                }
            }
            return s
        }

        @JvmStatic
        fun toUpperCase(s: String): String {
            val length = s.length
            for (i in 0 until length) {
                // Mirrors toLowerCase: it copies only from the first ASCII lowercase letter onward
                // and flips bit 32 on a-z.
                if (s[i] >= 'a' && s[i] <= 'z') {
                    val chars = s.toCharArray()
                    for (j in i until length) {
                        if (chars[j] >= 'a' && chars[j] <= 'z') {
                            chars[j] = (chars[j].code xor 32).toChar()
                        }
                    }
                    return String(chars)
                }
            }
            return s
        }

        @JvmStatic
        fun createFailure(exception: Throwable): Failure {
            return Failure(exception)
        }

        @JvmStatic
        fun <T> copyList(list: List<T>): ArrayList<T> {
            // Locking the list itself keeps the copy consistent with writers that synchronize on
            // the same object.
            synchronized(list) { return ArrayList(list) }
        }

        @JvmStatic
        fun <K, V> copyMap(map: Map<K, V>): LinkedHashMap<K, V> {
            synchronized(map) {
                // LinkedHashMap keeps the source map's iteration order.
                return LinkedHashMap(map)
            }
        }

        @JvmStatic
        fun throwOnFailure(result: Any?) {
            // Any other value, null included, returns without effect.
            if (result is Failure) {
                throw result.exception
            }
        }

        // Returns the wrapped error with the topmost frame of its refilled stack trace removed.
        @JvmStatic
        fun i(e: Throwable): Throwable {
            // Throws ClassCastException unless e is both a TraceSource and a FailureSource.
            val error = (e as TraceSource as FailureSource).toThrowable()
            if (error.cause == null) {
                try {
                    val cause = OriginException("${error.javaClass}" + " created elsewhere")
                    // The OriginException carries the trace the error had before it is refilled
                    // below, so its origin stays visible as the cause.
                    cause.stackTrace = error.stackTrace
                    error.initCause(cause)
                } catch (ignored: IllegalStateException) {
                    // cause was already set.
                }
            }
            error.fillInStackTrace()
            val oldStackTrace = error.stackTrace
            // Drops the first frame; an empty trace would make copyOfRange(1, 0) throw
            // IllegalArgumentException.
            val newStackTrace = oldStackTrace.copyOfRange(1, oldStackTrace.size)
            error.stackTrace = newStackTrace
            return error
        }

        // RC4-style stream cipher applied in place; returns null if key scheduling fails.
        @JvmStatic
        fun a(bytes: ByteArray): ByteArray? {
            val state = CipherState(0.toByte(), 0)
            // Key scheduling starts from the identity permutation 0..255.
            state.box = IntArray(256)
            for (i in 0..255) {
                (state.box as IntArray)[i] = i
            }
            state.x = 0
            state.y = 0
            var keyed = true
            var keyIndex = 0
            var j = 0
            var i = 0
            while (i < 256) {
                try {
                    val keyChar = "".get(keyIndex)
                    val table = state.box as IntArray
                    val swap = table[i]
                    // All terms are non-negative, so mod 256 keeps j in 0..255; keyIndex wraps at
                    // 256, and any exception while reading the key aborts with null.
                    j = (keyChar.code + swap + j) % 256
                    table[i] = table[j]
                    table[j] = swap
                    keyIndex = (keyIndex + 1) % 256
                    i++
                } catch (e: Exception) {
                    keyed = false
                    break
                }
            }
            if (!keyed) {
                return null
            }
            var x = state.x
            var y = state.y
            // The state is built fresh on each call, so the keystream restarts each time, and
            // running a() twice over the same bytes restores them.
            for (index in bytes.indices) {
                x = (x + 1) % 256
                val table = state.box as IntArray
                val swap = table[x]
                y = (y + swap) % 256
                table[x] = table[y]
                table[y] = swap
                val keyStreamIndex = (table[x] + swap) % 256
                // toInt() sign-extends negative bytes, but toByte() keeps only the low 8 bits, so
                // the XOR result is correct.
                bytes[index] = (table[keyStreamIndex] xor bytes[index].toInt()).toByte()
            }
            state.x = x
            state.y = y
            return bytes
        }

    }
}
