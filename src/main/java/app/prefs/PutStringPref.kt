/*
 * This suspend function object stores value under key through holder.putString and ignores the
 * scope.
 */
package app.prefs

import kotlinx.coroutines.CoroutineScope

class PutStringPref(
    val holder: PrefsHolder,
    val key: String,
    val value: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        this.holder.putString(this.key, this.value)
    }
}
