/*
 * Keeps app settings in two separate stores that are both named "config". One is a Preferences
 * DataStore, used through suspend functions and the typed Preferences.Key constants. The other is
 * a SharedPreferences file, read synchronously with plain string keys. A value saved through one
 * API is not visible through the other. Callers share one helper through getInstance.
 */
package com.norretix.kds.util

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class AppStorageHelper(private val appContext: Context) {

    /**
     * The delegate is declared inside the class, so each helper instance has its own; sharing the
     * getInstance helper keeps callers on the same DataStore.
     */
    private val Context.configDataStore: DataStore<Preferences> by preferencesDataStore(name = CONFIG)

    // SharedPreferences cho dữ liệu cần truy cập đồng bộ
    private val configPreferences: SharedPreferences =
        appContext.getSharedPreferences(CONFIG, Context.MODE_PRIVATE)

    companion object {

        // Singleton instance
        private var instance: AppStorageHelper? = null

        // The first context passed in is kept, and later calls ignore their argument. The second
        // null check inside the lock stops two threads that both saw null from each creating a
        // helper.
        fun getInstance(context: Context): AppStorageHelper {
            return instance ?: synchronized(this) {
                instance ?: AppStorageHelper(context).also { instance = it }
            }
        }

        // Name
        private const val CONFIG = "config"
        // This is a plain String, not a Preferences.Key, so it fits only the SharedPreferences
        // methods.
        const val LANGUAGE = "language"

        val COMPANY_ID = stringPreferencesKey("company_id")
        val IP_ADDRESS = stringPreferencesKey("ip_address")
        val KITCHEN_PRINTER_LIST = stringPreferencesKey("kitchen_printer_list")
        val KITCHEN_CODE = stringPreferencesKey("kitchen_code")
        val KITCHEN_NAME = stringPreferencesKey("kitchen_name")
        // Only these two keys are Int, for saveInt and getInt; every other key is String-typed,
        // including numeric-looking settings such as font sizes.
        val ROW_LIMIT = intPreferencesKey("row_limit")
        val COLUMN_LIMIT = intPreferencesKey("column_limit")
        val SHOW_QTY_BY_MENU = stringPreferencesKey("show_qty_by_menu")
        val ORDER_NUM_FONT_SIZE = stringPreferencesKey("order_num_font_size")
        val MENU_FONT_SIZE = stringPreferencesKey("menu_font_size")
        val VIEW_TYPE = stringPreferencesKey("view_type")
        val UP_DID_PRO_LINK = stringPreferencesKey("up_did_pro_link")
        val UP_ORDER = stringPreferencesKey("up_order")
        val NOTIFICATION_TALK = stringPreferencesKey("notification_talk")
        val AUTORUN_ON_BOOT = stringPreferencesKey("autorun_on_boot")
        val MANAGE_MENU_STATUS = stringPreferencesKey("manage_menu_status")
        val CONFIRMATION_MESSAGE = stringPreferencesKey("confirmation_message")
        val TOPPING_MENU_OPTION_QTY_DISPLAY =
            stringPreferencesKey("topping_menu_option_qty_display")
        val HOW_TO_DISPLAY = stringPreferencesKey("how_to_display")
        val COOKING_FUNCTION = stringPreferencesKey("cooking_function")
        val FOOD_DELIVERY = stringPreferencesKey("food_delivery")
        val TABLE_NAME_PRIORITY_NOTATION = stringPreferencesKey("table_name_priority_notation")
    }

    suspend fun saveString(key: Preferences.Key<String>, value: String) {
        // edit suspends until the change has been written.
        appContext.configDataStore.edit { prefs ->
            prefs[key] = value
        }
    }

    // Hàm lưu chuỗi vào SharedPreferences
    fun saveStringToPreference(key: String, value: String) {
        // apply updates memory at once and writes to disk in the background.
        configPreferences.edit().putString(key, value).apply()
    }

    suspend fun getString(key: Preferences.Key<String>, defValue: String = ""): String {
        // Only the first snapshot is read. A missing key maps to null and so to defValue, but a
        // stored empty string is returned as is.
        return appContext.configDataStore.data.map { prefs -> prefs[key] }.firstOrNull()
            ?: defValue
    }

    // Hàm đọc đồng bộ từ SharedPreferences
    fun getStringFromPreference(key: String, defValue: String = ""): String {
        return configPreferences.getString(key, defValue) ?: defValue
    }

    suspend fun saveInt(key: Preferences.Key<Int>, value: Int) {
        appContext.configDataStore.edit { prefs ->
            prefs[key] = value
        }
    }

    suspend fun getInt(key: Preferences.Key<Int>, defValue: Int = 0): Int {
        return appContext.configDataStore.data.map { prefs -> prefs[key] }.firstOrNull()
            ?: defValue
    }

    // Flow of the stored IP address, for listening to changes
    fun getIpAddressFlow(): Flow<String?> {
        // The data flow emits on every change to any key, so collectors may see the same address
        // repeated, and null while none is saved.
        return appContext.configDataStore.data.map { prefs -> prefs[IP_ADDRESS] }
    }
}
