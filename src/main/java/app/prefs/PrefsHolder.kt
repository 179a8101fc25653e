/*
 * Writes string values into a Preferences DataStore named FlutterSharedPreferences, created once
 * per process by the preferencesDataStore delegate on Context.
 */
package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "FlutterSharedPreferences")

class PrefsHolder(@JvmField val context: Context) {
    suspend fun putString(key: String, value: String) {
        val preferencesKey = stringPreferencesKey(key)
        // edit applies the change as one transaction and suspends until it is stored; an existing
        // key is overwritten.
        context.dataStore.edit { preferences ->
            preferences[preferencesKey] = value
        }
    }
}
