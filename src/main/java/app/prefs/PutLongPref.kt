package app.prefs

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.CoroutineScope

/** Writes a long preference under [keyName] into the holder's data store. */
class PutLongPref(
    val keyName: String,
    val holder: PrefsHolder,
    val value: Long
) : suspend (CoroutineScope) -> Unit {

    /**
     * Edit is an atomic read-modify-write on the data store; the scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val key = longPreferencesKey(keyName)
        holder.context.dataStore.edit { preferences ->
            preferences[key] = value
        }
    }
}
