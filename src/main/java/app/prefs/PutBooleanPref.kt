package app.prefs

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

/** Writes a boolean preference under [keyName] into the holder's data store. */
class PutBooleanPref(
    val keyName: String,
    val holder: PrefsHolder,
    val value: Boolean
) : suspend (CoroutineScope) -> Unit {

    /**
     * Edit is an atomic read-modify-write on the data store; the scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val key = booleanPreferencesKey(keyName)
        holder.context.dataStore.edit { preferences ->
            preferences[key] = value
        }
    }
}
