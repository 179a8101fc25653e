package app.prefs

import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

/** Writes a double preference under [keyName] into the holder's data store. */
class PutDoublePref(
    val keyName: String,
    val holder: PrefsHolder,
    val value: Double
) : suspend (CoroutineScope) -> Unit {

    /**
     * Edit is an atomic read-modify-write on the data store; the scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val key = doublePreferencesKey(keyName)
        holder.context.dataStore.edit { preferences ->
            preferences[key] = value
        }
    }
}
