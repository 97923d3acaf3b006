/*
 * Reads and writes ConfigKey settings through two separate backends. Typed String and Int values
 * go to the preferences DataStore named config via editValue and valueFlow. The Prefs methods use
 * a SharedPreferences file, also named config. Values written through one backend are not visible
 * through the other, so a key must be read the same way it was saved.
 */
package com.norretix.kds.config.keystore

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

@Singleton
class ConfigStore @Inject constructor(
    @ApplicationContext private val appContext: Context
) {
    /**
     * Opened once per singleton; this handle is used only by the Prefs methods.
     */
    private val configPreferences = appContext.getSharedPreferences("config", Context.MODE_PRIVATE)

    // -------- String --------
    suspend fun saveString(key: ConfigKey, value: String) {
        editValue(stringPreferencesKey(key.storageKey), value)
    }

    suspend fun getString(key: ConfigKey, defValue: String = ""): String {
        // firstOrNull takes the current snapshot; an absent key maps to null and then to defValue.
        return valueFlow(stringPreferencesKey(key.storageKey)).firstOrNull() ?: defValue
    }

    /**
     * Emits null until an address is saved. It re-emits on any change in the store, so collectors
     * can see the same address repeatedly.
     */
    fun getIpAddressFlow(): Flow<String?> =
        valueFlow(stringPreferencesKey(ConfigKey.IP_ADDRESS.storageKey))

    /**
     * Unlike getString, this has no default and returns null when never saved.
     */
    suspend fun getIpAddress(): String? =
        getIpAddressFlow().firstOrNull()

    // -------- Int --------
    suspend fun saveInt(key: ConfigKey, value: Int) {
        editValue(intPreferencesKey(key.storageKey), value)
    }

    suspend fun getInt(key: ConfigKey, defValue: Int = 0): Int {
        // With the default of 0, a stored 0 and a missing entry look the same.
        return valueFlow(intPreferencesKey(key.storageKey)).firstOrNull() ?: defValue
    }

    // -------- SharedPreferences --------
    fun saveStringToPrefs(key: ConfigKey, value: String) {
        // apply() returns before the write reaches disk.
        configPreferences.edit().putString(key.storageKey, value).apply()
    }

    fun getStringFromPrefs(key: ConfigKey, defValue: String = ""): String {
        return configPreferences.getString(key.storageKey, defValue) ?: defValue
    }

    private suspend fun <T> editValue(prefKey: Preferences.Key<T>, value: T) {
        // edit suspends until the change is persisted.
        appContext.configDataStore.edit { prefs -> prefs[prefKey] = value }
    }

    private fun <T> valueFlow(prefKey: Preferences.Key<T>): Flow<T?> {
        return appContext.configDataStore.data.map { prefs -> prefs[prefKey] }
    }
}
