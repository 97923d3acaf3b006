/*
 * Loads the kitchen display's stored settings into the shared AppConfig and SettingConfig holders,
 * writes settings back through ConfigStore, and applies a per-device option record in memory.
 * loadLocalConfig is the entry point: it reads display density and language directly, then runs
 * the suspend loaders on the IO dispatcher while blocking the caller. Most save methods only
 * persist, so the holders change only when a load or applyKdsOption runs afterwards.
 */
package com.norretix.kds.config

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norretix.kds.config.data.AppConfig
import com.norretix.kds.config.data.FontSize
import com.norretix.kds.config.data.OptionFlag
import com.norretix.kds.config.data.SettingConfig
import com.norretix.kds.config.data.ToppingQtyMode
import com.norretix.kds.config.data.ViewMode
import com.norretix.kds.config.keystore.ConfigKey
import com.norretix.kds.config.keystore.ConfigStore
import com.norretix.kds.log.Logger
import com.norretix.kds.model.base.data.KdsOptionByMacAddress
import com.norretix.kds.model.base.data.KitchenPrinter
import com.norretix.kds.model.base.data.SettingFormSnapshot
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@Singleton
class ConfigManager @Inject constructor(
    @ApplicationContext val appContext: Context,
    private val configStore: ConfigStore,
    private val logger: Logger,
    private val appConfig: AppConfig,
    private val settingConfig: SettingConfig
) {
    companion object {
        private const val TAG = "ConfigManager"
    }

    private val gson = Gson()

    /**
     * Set to true at the end of loadLocalConfig whether or not the store reads succeeded, so it
     * marks that loading ran, not that values are valid; only clear sets it back to false.
     */
    var isLocalConfigLoaded = false
        private set

    fun loadLocalConfig() {
        logger.logGeneral(TAG, "로컬 구성요소 로드")
        loadDeviceDpi()
        loadLanguage()
        // runBlocking holds the calling thread until both suspend loaders finish on the IO
        // dispatcher, so the holders are filled when this method returns.
        runBlocking(Dispatchers.IO) {
            // Both loaders share one runCatching: if loadAppConfig throws, loadSettingConfig is
            // skipped and SettingConfig keeps its earlier values; the error is logged, never
            // rethrown.
            runCatching {
                loadAppConfig()
                loadSettingConfig()
            }.onSuccess {
                logger.logGeneral(TAG, "로컬 구성요소 로드 성공")
            }.onFailure { t ->
                logger.logGeneral(TAG, "로컬 구성요소 로드 실패")
                logger.logError(TAG, t)
            }
        }
        isLocalConfigLoaded = true
        logger.logGeneral(TAG, "로컬 구성요소 로드 완료")
    }

    private fun loadDeviceDpi() {
        val dpi = appContext.resources.displayMetrics.densityDpi
        appConfig.deviceDpi = dpi
    }

    private fun loadLanguage() {
        val languageKey = ConfigKey.LANGUAGE
        val defaultLanguage = Locale.getDefault().language
        // The device locale's language code is the fallback, so a Korean-locale device with no
        // saved choice gets "ko"; this key is read through the non-suspend prefs call.
        val language = configStore.getStringFromPrefs(languageKey, defaultLanguage)
        appConfig.language = language
    }

    private suspend fun loadAppConfig() {
        val companyId = configStore.getString(ConfigKey.COMPANY_ID)
        appConfig.companyId = companyId
        val ipAddress = configStore.getString(ConfigKey.IP_ADDRESS)
        appConfig.updateIp(ipAddress)
    }

    private suspend fun loadSettingConfig() {
        settingConfig.kitchenPrintersJson = configStore.getString(ConfigKey.KITCHEN_PRINTERS)
        settingConfig.kitchenCode = configStore.getString(ConfigKey.KITCHEN_CODE)
        settingConfig.kitchenName = configStore.getString(ConfigKey.KITCHEN_NAME)
        // Row and column fall back to SettingConfig defaults when nothing is stored; the printer
        // JSON and kitchen code and name get no fallback here.
        settingConfig.rowLimit = configStore.getInt(ConfigKey.ROW_LIMIT, SettingConfig.DEF_ROW_LIMIT)
        settingConfig.columnLimit = configStore.getInt(ConfigKey.COLUMN_LIMIT, SettingConfig.DEF_COLUMN_LIMIT)
        loadDisplaySettings()
        settingConfig.useUpDidProLink = OptionFlag.isOn(
            configStore.getString(ConfigKey.USE_UP_DID_PRO_LINK, OptionFlag.toValue(false))
        )
        settingConfig.useUpOrder = OptionFlag.isOn(
            configStore.getString(ConfigKey.USE_UP_ORDER, OptionFlag.toValue(false))
        )
        settingConfig.useNotificationTalk = OptionFlag.isOn(
            configStore.getString(ConfigKey.USE_NOTIFICATION_TALK, OptionFlag.toValue(false))
        )
        settingConfig.useFoodDelivery = OptionFlag.isOn(
            configStore.getString(ConfigKey.USE_FOOD_DELIVERY, OptionFlag.toValue(false))
        )
        // Autorun on boot is the only feature flag in this method whose fallback is on; the others
        // fall back to off.
        settingConfig.useAutorunOnBoot = OptionFlag.isOn(
            configStore.getString(ConfigKey.USE_AUTORUN_ON_BOOT, OptionFlag.toValue(true))
        )
        settingConfig.useMenuStatusManagement = OptionFlag.isOn(
            configStore.getString(ConfigKey.USE_MANAGE_MENU_STATUS, OptionFlag.toValue(false))
        )
        settingConfig.useConfirmationMessage = OptionFlag.isOn(
            configStore.getString(ConfigKey.USE_CONFIRMATION_MESSAGE, OptionFlag.toValue(false))
        )
        settingConfig.toppingMenuOptionQtyDisplay = ToppingQtyMode.from(
            configStore.getString(
                ConfigKey.TOPPING_MENU_OPTION_QTY_DISPLAY,
                SettingConfig.DEF_TOPPING_MENU_OPTION_QTY_DISPLAY.value
            )
        )
    }

    /**
     * Public so display values can be re-read alone, for example after saveDisplaySettings,
     * without reloading kitchen, layout or feature values; show-quantity falls back to on.
     */
    suspend fun loadDisplaySettings() {
        settingConfig.useShowQtyByMenu = OptionFlag.isOn(
            configStore.getString(ConfigKey.USE_SHOW_QTY_BY_MENU, OptionFlag.toValue(true))
        )
        settingConfig.orderNumFontSize = FontSize.from(
            configStore.getString(
                ConfigKey.ORDER_NUM_FONT_SIZE,
                SettingConfig.DEF_ORDER_NUM_FONT_SIZE.value
            )
        )
        settingConfig.menuFontSize = FontSize.from(
            configStore.getString(
                ConfigKey.MENU_FONT_SIZE,
                SettingConfig.DEF_MENU_FONT_SIZE.value
            )
        )
        settingConfig.viewMode = ViewMode.from(
            configStore.getString(
                ConfigKey.VIEW_MODE,
                SettingConfig.DEF_VIEW_MODE.value
            )
        )
    }

    /**
     * Unlike saveDisplaySettings, this also updates AppConfig.language at once.
     */
    fun saveLanguage(languageCode: String) {
        configStore.saveStringToPrefs(ConfigKey.LANGUAGE, languageCode)
        appConfig.language = languageCode
    }

    suspend fun saveCompanyId(companyId: String) {
        configStore.saveString(ConfigKey.COMPANY_ID, companyId)
        appConfig.companyId = companyId
    }

    suspend fun saveDisplaySettings(form: SettingFormSnapshot, kitchenPrinters: List<KitchenPrinter>) {
        // 주방프린터 정보
        if (form.hasKitchenPrinters) {
            // Printer list, code and name are written only when the form has kitchen printers;
            // otherwise the stored values stay. kitchenPrintersJson in SettingConfig is not
            // updated, so parseLocalKitchenPrinters returns the old list until loadSettingConfig
            // runs again.
            configStore.saveString(ConfigKey.KITCHEN_PRINTERS, gson.toJson(kitchenPrinters))
            configStore.saveString(ConfigKey.KITCHEN_CODE, form.kitchenCode)
            configStore.saveString(ConfigKey.KITCHEN_NAME, form.kitchenName)
        }
        configStore.saveInt(ConfigKey.ROW_LIMIT, form.layoutRow)
        configStore.saveInt(ConfigKey.COLUMN_LIMIT, form.layoutColumn)
        // 언어 설정
        configStore.saveStringToPrefs(ConfigKey.LANGUAGE, form.language)
        // 그외 설정
        configStore.saveString(ConfigKey.USE_SHOW_QTY_BY_MENU, form.useShowQtyByMenu)
        // Form values are stored as the raw strings the form holds and are decoded by
        // FontSize.from, ViewMode.from and OptionFlag.isOn on the next load; the language written
        // above does not reach AppConfig here.
        configStore.saveString(ConfigKey.ORDER_NUM_FONT_SIZE, form.orderNumFontSize)
        configStore.saveString(ConfigKey.MENU_FONT_SIZE, form.menuFontSize)
        configStore.saveString(ConfigKey.VIEW_MODE, form.viewMode)
        configStore.saveString(ConfigKey.USE_UP_DID_PRO_LINK, form.useDidPro)
        configStore.saveString(ConfigKey.USE_UP_ORDER, form.useUpOrder)
        configStore.saveString(ConfigKey.USE_NOTIFICATION_TALK, form.useNotificationTalk)
        configStore.saveString(ConfigKey.USE_FOOD_DELIVERY, form.useFoodDelivery)
        configStore.saveString(ConfigKey.USE_AUTORUN_ON_BOOT, form.useAutoRun)
        configStore.saveString(ConfigKey.USE_MANAGE_MENU_STATUS, form.useMenuStatusFunction)
        configStore.saveString(ConfigKey.USE_CONFIRMATION_MESSAGE, form.useNotiMessage)
        configStore.saveString(ConfigKey.TOPPING_MENU_OPTION_QTY_DISPLAY, form.useToppingXMenuQty)
    }

    /**
     * Overwrites kitchen, layout and feature values in SettingConfig without persisting, so the
     * next loadLocalConfig restores stored values; display settings and printer JSON are left as
     * they are.
     */
    fun applyKdsOption(option: KdsOptionByMacAddress) {
        // 주방 정보
        settingConfig.kitchenCode = option.kitchenCode
        settingConfig.kitchenName = option.kitchenName
        // 레이아웃
        settingConfig.rowLimit = option.layoutRow
        settingConfig.columnLimit = option.layoutColumn
        // 기능 On/Off
        settingConfig.useUpDidProLink   = OptionFlag.isOn(option.useDidPro)
        settingConfig.useUpOrder        = OptionFlag.isOn(option.useUpOrder)
        settingConfig.useNotificationTalk  = OptionFlag.isOn(option.useKakaoAlim)
        settingConfig.useFoodDelivery = OptionFlag.isOn(option.useFoodDelivery)
        settingConfig.useAutorunOnBoot       = OptionFlag.isOn(option.useAutoRun)
        settingConfig.useMenuStatusManagement = OptionFlag.isOn(option.useMenuStatusFunction)
        settingConfig.useConfirmationMessage = OptionFlag.isOn(option.useNotiMessage)
        settingConfig.toppingMenuOptionQtyDisplay = ToppingQtyMode.from(option.useToppingXMenuQty)
    }

    fun parseLocalKitchenPrinters(): List<KitchenPrinter> {
        val json = settingConfig.kitchenPrintersJson
        if (json.isEmpty()) return emptyList()
        // The anonymous TypeToken subclass keeps the List<KitchenPrinter> element type that
        // erasure would drop, so Gson builds KitchenPrinter objects; Gson parse errors are not
        // caught here.
        val type = object : TypeToken<List<KitchenPrinter>>() {}.type
        return gson.fromJson(json, type)
    }

    /**
     * Only the flag is reset; values in AppConfig and SettingConfig stay until the next load
     * overwrites them.
     */
    fun clear() {
        isLocalConfigLoaded = false
    }
}
