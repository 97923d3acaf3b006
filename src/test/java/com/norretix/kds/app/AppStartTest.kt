/*
 * Checks app start-up and small helpers under Robolectric on a landscape 1280x800 screen: that
 * TestHost's app finished injecting, loaded local config and installed its crash handler, that a
 * launch with no stored IP ends on SettingActivity, and how VersionComparator, DateUtil, Language
 * and ConfigManager treat normal and bad input. The config tests build their own AppConfig and
 * SettingConfig, so they check the loaders rather than the app's live objects.
 */
package com.norretix.kds.app

import com.norretix.kds.R
import com.norretix.kds.TestHost
import com.norretix.kds.config.AppContextConfigurator
import com.norretix.kds.config.ConfigManager
import com.norretix.kds.config.data.AppConfig
import com.norretix.kds.config.data.SettingConfig
import com.norretix.kds.config.data.ViewMode
import com.norretix.kds.config.keystore.ConfigKey
import com.norretix.kds.config.keystore.ConfigStore
import com.norretix.kds.config.keystore.Language
import com.norretix.kds.util.DateUtil
import com.norretix.kds.util.VersionComparator
import com.norretix.kds.view.activity.MainActivity
import com.norretix.kds.view.activity.SettingActivity
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class AppStartTest {

    private val app get() = TestHost.app

    @Test
    fun appStartsInjected_andWithoutIpOpensSettings() {
        // onCreate ran to its end with every field injected.
        assertTrue(app.configManager.isLocalConfigLoaded)
        // === checks identity: the process-wide default handler must be the app's own object, not
        // an equal one.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() === app.uncaughtExceptionHandler)

        val main = TestHost.launch()
        assertTrue(main is MainActivity)
        var top = main
        // The lambda reassigns top on each poll, so top ends as the last screen follow reached;
        // the assert below fails if 5 000 ms pass without a SettingActivity.
        TestHost.runUntil(5_000) { top = TestHost.follow(top); top is SettingActivity }
        assertTrue(top is SettingActivity)
    }

    @Test
    fun versionComparator_comparesNumericParts() {
        val comparator = VersionComparator()
        assertTrue(comparator.isAtLeast("1.3.098.000", "1.3.098.000"))
        assertTrue(comparator.isAtLeast("1.3.100.000", "1.3.098.000"))
        // Parts compare as numbers: at the second part 10 beats 9, though as text "10" sorts
        // before "9".
        assertTrue(comparator.isAtLeast("1.10.0.0", "1.9.999.999"))
        assertFalse(comparator.isAtLeast("1.3.097.999", "1.3.098.000"))
        // A two-part version or a non-numeric part must throw, not return false; runCatching turns
        // the throw into isFailure.
        assertTrue(runCatching { comparator.isAtLeast("1.3", "1.3.098.000") }.isFailure)
        assertTrue(runCatching { comparator.isAtLeast("1.x.0.0", "1.3.098.000") }.isFailure)
    }

    @Test
    fun dateUtil_convertsBothWaysAndRejectsOtherFormats() {
        val pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS"
        val millis = DateUtil.convertDateToMilliSecs(pattern, "2026-12-13T09:05:30.250")
        assertEquals("2026-12-13T09:05:30.250", DateUtil.convertMilliSecsToDate(pattern, millis))
        // A string that doesn't match the pattern yields 0 rather than an exception.
        assertEquals(0L, DateUtil.convertDateToMilliSecs(pattern, "2026-12-13 09:05"))
        // 179 999 ms is 2 min 59.999 s, so the result 2 shows minutes are truncated, not rounded.
        assertEquals(2, DateUtil.convertMilliSecsToMinutes(179_999))
    }

    @Test
    fun language_fallsBackToKorean_andContextKeepsLastLocaleForUnknownCode() {
        assertEquals(Language.KOREAN, Language.fromCode(""))
        assertEquals(Language.KOREAN, Language.fromCode("fr"))

        val appConfig = AppConfig(app.logger)
        val configurator = AppContextConfigurator(appConfig)
        appConfig.language = "ja"
        val japanese = configurator.getNewContext(app)
        assertEquals(Locale.JAPANESE, japanese.resources.configuration.locales[0])
        assertEquals(app.getString(R.string.app_name), japanese.getString(R.string.app_name))

        appConfig.language = "fr"
        // Only the language changed, with no new getNewContext call, yet currentLocale stays
        // JAPANESE: for an unknown code the configurator keeps its last locale instead of the
        // KOREAN that fromCode returns.
        assertEquals(Locale.JAPANESE, configurator.currentLocale())
    }

    @Test
    fun configManager_loadsStoredValuesAndDefaults() {
        val store = ConfigStore(app)
        runBlocking {
            store.saveString(ConfigKey.IP_ADDRESS, "127.0.0.1")
            store.saveString(ConfigKey.COMPANY_ID, "C20417")
            store.saveInt(ConfigKey.ROW_LIMIT, 2)
            store.saveString(ConfigKey.USE_UP_ORDER, "1")
            store.saveString(ConfigKey.VIEW_MODE, ViewMode.SCROLL.value)
        }
        // Language goes to the preferences rather than through the suspend saves above, so the
        // loader has to read both places for the asserts below to pass.
        store.saveStringToPrefs(ConfigKey.LANGUAGE, "vi")
        val appConfig = AppConfig(app.logger)
        val settingConfig = SettingConfig()
        ConfigManager(app, store, app.logger, appConfig, settingConfig).loadLocalConfig()

        assertEquals("127.0.0.1", appConfig.ip)
        assertEquals("C20417", appConfig.companyId)
        assertEquals("vi", appConfig.language)
        assertEquals(2, settingConfig.rowLimit)
        // Column limit was never saved, so the default constant comes back; notification talk and
        // autorun on boot likewise show their defaults, false and true.
        assertEquals(SettingConfig.DEF_COLUMN_LIMIT, settingConfig.columnLimit)
        assertTrue(settingConfig.useUpOrder)
        assertFalse(settingConfig.useNotificationTalk)
        assertTrue(settingConfig.useAutorunOnBoot)
        assertEquals(ViewMode.SCROLL, settingConfig.viewMode)
    }
}
