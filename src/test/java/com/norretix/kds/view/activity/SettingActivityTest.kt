/*
 * Drives the settings flows through real screens under Robolectric, with PosStandIn serving the
 * KDS API and the kitchen call on loopback and UsmsStandIn the licence check. Tests reach
 * SettingActivity either from MainActivity or built directly, click its dialogs and controls, then
 * poll with TestHost.runUntil until the effect shows in PosStandIn's data or call log, in
 * ConfigStore or on screen. This device's option is the KDSOptions entry whose MacAddress equals
 * DeviceUtil.getAndroidDeviceId, so setUp fixes ANDROID_ID before any screen opens. main is set
 * only by openSettingsFromMain.
 */
package com.norretix.kds.view.activity

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.norretix.kds.R
import com.norretix.kds.TestHost
import com.norretix.kds.config.keystore.ConfigKey
import com.norretix.kds.config.keystore.ConfigStore
import com.norretix.kds.stubs.PosStandIn
import com.norretix.kds.stubs.UsmsStandIn
import com.norretix.kds.util.DeviceUtil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The settings jobs through the app's screens, with the POS and USMS stand-ins in-process. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class SettingActivityTest {

    private val app get() = TestHost.app
    /**
     * JUnit makes a new test instance per test, so each test gets a PosStandIn freshly read from
     * pos-data.json with an empty call log; data changed by one test is gone in the next.
     */
    private val pos = PosStandIn()
    private val usms = UsmsStandIn()

    @Before
    fun setUp() {
        // A device always has an ANDROID_ID (sent as MacAddress); Robolectric's is empty.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e77a1c0d2b34f01")
        // Fixed ports: the KDS API routes on 14449, the UP Order kitchen call on 15959 and
        // UsmsStandIn on 80; tearDown has to stop all servers so the next test can bind them
        // again.
        pos.start(14449, 15959)
        usms.start(80)
    }

    @After
    fun tearDown() {
        // Lets the main thread finish the local saves: the process-wide DataStore would otherwise
        // wait on this test's main looper for good.
        TestHost.runUntil(1_000)
        pos.stop()
        usms.stop()
    }

    /**
     * The live array, not a copy: entries added here are what GetKDSOption serves next, and
     * SaveKDSOption's replacements show up here.
     */
    private val options get() = pos.data().getAsJsonArray("KDSOptions")

    /** This device's option on the POS, or null. */
    private fun storedOption(): JsonObject? = options.map { it.asJsonObject }
        .firstOrNull { it["MacAddress"].asString == DeviceUtil.getAndroidDeviceId(app) }

    /** Adds this device's option (the other device's one with [changes]) after the other's. */
    private fun seedOption(vararg changes: Pair<String, String>) {
        // deepCopy leaves options[0] unchanged; appending after it makes this device's entry
        // options[1], which tests may then edit.
        val option = options[0].asJsonObject.deepCopy()
        option.addProperty("MacAddress", DeviceUtil.getAndroidDeviceId(app))
        changes.forEach { (k, v) -> option.addProperty(k, v) }
        options.add(option)
    }

    private lateinit var main: Activity

    /** The app from its launcher with [ip] stored; returns the settings screen it opens by itself. */
    private fun openSettingsFromMain(ip: String): SettingActivity {
        // Stored before launch so MainActivity starts with this IP.
        TestHost.storeIp(ip)
        main = TestHost.launch()
        var top = main
        assertTrue(TestHost.runUntil(15_000) { top = TestHost.follow(top); top is SettingActivity })
        return top as SettingActivity
    }

    /**
     * Kept so the next openSettings can destroy this activity before building another.
     */
    private var opened: ActivityController<SettingActivity>? = null

    /** Settings opened as after the password, on their own (the one opened before is closed). */
    private fun openSettings(ip: String): SettingActivity {
        // Clearing the call log matters to awaitForm: otherwise GetKDSOption and GetPosInfo calls
        // from an earlier opening would satisfy it at once.
        opened?.pause()?.stop()?.destroy()
        pos.clearCalls()
        TestHost.storeIp(ip)
        // setup() takes the activity through create, start, resume and visible; the Locale extra
        // chooses the screen's language, as the "ja" intent in the language test shows.
        val intent = Intent(app, SettingActivity::class.java).putExtra("Locale", "en")
        return Robolectric.buildActivity(SettingActivity::class.java, intent).setup().also { opened = it }.get()
    }

    /** Waits until the POS's kitchens and this device's option (or its absence) reached the form. */
    private fun awaitForm(activity: Activity) = assertTrue(TestHost.runUntil(15_000) {
        // Ready means the kitchen spinner lists 3 entries and both the option and the POS info
        // were requested since the log was last cleared; the extra 300 ms lets the replies fill
        // the form.
        activity.findViewById<Spinner>(R.id.kitchen_spinner).adapter?.count == 3 &&
            pos.calls("/api/KDS/GetKDSOption").isNotEmpty() && pos.calls("/api/KDS/GetPosInfo").isNotEmpty()
    }.also { TestHost.runUntil(300) })

    /**
     * Only the latest toast counts, so a matching toast that a later one replaced makes this wait
     * time out.
     */
    private fun toastShown(text: String) = TestHost.runUntil(15_000) { ShadowToast.getTextOfLatestToast() == text }

    private fun dialog(activity: Activity, tag: String) =
        (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag)

    /**
     * Each character clicks the child tagged with it: for "12.3" it clicks tags "1", "2", "." and
     * "3" in order.
     */
    private fun press(view: View, keys: String) = keys.forEach { view.findViewWithTag<View>("$it").performClick() }

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)

    @Test
    fun settingsButton_licenceCheckRefused_settingsStayClosed() {
        seedOption()
        TestHost.storeIp("127.0.0.1")
        val launched = TestHost.launch()
        // A GetKDSList request shows MainActivity is working with its stored IP rather than moving
        // on to settings, as it does when this device has no option.
        assertTrue(TestHost.runUntil(15_000) { pos.calls("/api/KDS/GetKDSList").isNotEmpty() })

        launched.view<View>(R.id.setting_btn).performClick()
        TestHost.runUntil(200)
        // Recreated by the system while the dialog shows: the restored one closes, the button
        // opens a new one.
        val main = TestHost.recreate(launched)
        TestHost.runUntil(200)
        assertEquals(null, dialog(main, "InputPasswordDialogFragment"))
        main.view<View>(R.id.setting_btn).performClick()
        TestHost.runUntil(200)
        // The password leads to the licence check, which is refused: the Error 403 toast, a single
        // GetEncryptStore call and follow returning main show settings never opened.
        press(dialog(main, "InputPasswordDialogFragment")!!.requireView(), "1234")

        assertTrue(toastShown("Error 403"))
        assertEquals(1, usms.calls("/api/license/GetEncryptStore").size)
        assertEquals(main, TestHost.follow(main))
    }

    @Test
    fun firstStart_ipDialog_rejectsMalformedIp_savesIpThatConnects() {
        val settings = openSettingsFromMain("")
        assertTrue(TestHost.runUntil(5_000) { dialog(settings, "IpDialogFragment") != null })
        val ipDialog = dialog(settings, "IpDialogFragment")!!.requireView()
        // Delete is pressed first so nothing left in the field is put in front of the typed
        // digits.
        repeat(11) { ipDialog.findViewById<View>(R.id.numpad_delete_btn).performClick() }

        // Only three parts, so connect answers with the wrong_ip toast.
        press(ipDialog, "127.0.0")
        ipDialog.findViewById<View>(R.id.connect_btn).performClick()
        assertTrue(toastShown(app.getString(R.string.wrong_ip)))

        press(ipDialog, ".1")
        ipDialog.findViewById<View>(R.id.connect_btn).performClick()
        // Four parts now; the saved IP is polled through runBlocking because the store's getter is
        // called as a suspend call.
        assertTrue(TestHost.runUntil(15_000) { runBlocking { ConfigStore(app).getIpAddress() } == "127.0.0.1" })
        TestHost.runUntil(300)
        assertEquals(null, dialog(settings, "IpDialogFragment"))
        assertEquals("127.0.0.1", settings.view<TextView>(R.id.ip_address_tv).text.toString())
    }

    @Test
    fun settingChange_reachesPos_refusedSaveRevertsIt_exitReloadsMain() {
        val settings = openSettingsFromMain("127.0.0.1") // no option for this device: opened directly
        awaitForm(settings)

        val menuStatus = settings.view<SwitchCompat>(R.id.manage_menu_status_switch)
        menuStatus.performClick()
        // Read after the click, so flag is the switch's new state as the POS should store it.
        val flag = if (menuStatus.isChecked) "1" else "0"
        assertTrue(TestHost.runUntil(15_000) { storedOption()?.get("UseMenuStatusFunction")?.asString == flag })
        val kitchen = storedOption()!!["KitchenName"].asString
        assertEquals(kitchen, settings.view<Spinner>(R.id.kitchen_spinner).selectedItem)
        // The latest dialog closing is taken as the local save being done, so the store read below
        // sees the flag.
        assertTrue(TestHost.runUntil(5_000) { !ShadowDialog.getLatestDialog().isShowing }) // saved locally too
        assertEquals(flag, runBlocking { ConfigStore(app).getString(ConfigKey.USE_MANAGE_MENU_STATUS) })

        pos.stop()
        // With the POS down this second change cannot be saved: a FailedToSave dialog appears and
        // the switch returns to flag's state.
        menuStatus.performClick()
        assertTrue(TestHost.runUntil(15_000) { dialog(settings, "FailedToSave") != null })
        TestHost.runUntil(300)
        assertEquals(flag == "1", menuStatus.isChecked)

        pos.start(14449, 15959)
        settings.view<View>(R.id.exit_btn).performClick()
        TestHost.runUntil(300)
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        assertEquals("SettingActivity", shadowOf(settings).resultIntent.getStringExtra("ClassName"))
        // Counted before the result is delivered, so the poll below needs a new GetKDSOption call
        // made by MainActivity's reload.
        val optionLoads = pos.calls("/api/KDS/GetKDSOption").size
        // Robolectric doesn't hand an activity's result to its caller by itself; receiveResult
        // passes SettingActivity's code and intent to main.
        shadowOf(main).receiveResult(settings.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        assertTrue(TestHost.runUntil(15_000) { pos.calls("/api/KDS/GetKDSOption").size > optionLoads })
        assertTrue(TestHost.runUntil(5_000) { main.view<TextView>(R.id.kitchen_name).text == kitchen })
    }

    @Test
    fun exit_refusesWithoutIpKitchenOrPosInfo() {
        val noIp = openSettings("")
        noIp.view<View>(R.id.exit_btn).performClick()
        assertTrue(toastShown(app.getString(R.string.no_ip_information)))
        assertFalse(noIp.isFinishing)

        // KitchenPrinters is swapped for an empty array and kept, to be put back before the
        // POS-info case.
        val kitchens = pos.data().remove("KitchenPrinters")
        pos.data().add("KitchenPrinters", JsonArray())
        val noKitchen = openSettings("127.0.0.1")
        // An adapter, even an empty one, shows the kitchen reply was handled before exit is tried.
        assertTrue(TestHost.runUntil(15_000) { noKitchen.view<Spinner>(R.id.kitchen_spinner).adapter != null })
        noKitchen.view<View>(R.id.exit_btn).performClick()
        assertTrue(toastShown(app.getString(R.string.no_kitchens_selected)))
        assertFalse(noKitchen.isFinishing)

        pos.data().add("KitchenPrinters", kitchens)
        // Without PosInfo, GetPosInfo answers JSON null, and exit then shows the
        // NoConnectedPosInformation dialog.
        pos.data().remove("PosInfo")
        val noPosInfo = openSettings("127.0.0.1")
        awaitForm(noPosInfo)
        noPosInfo.view<View>(R.id.exit_btn).performClick()
        assertTrue(TestHost.runUntil(5_000) { dialog(noPosInfo, "NoConnectedPosInformation") != null })
        assertFalse(noPosInfo.isFinishing)
        val recreated = TestHost.recreate(noPosInfo)
        // That dialog is not restored after recreation.
        assertTrue(TestHost.runUntil(1_000) { dialog(recreated, "NoConnectedPosInformation") == null })
    }

    @Test
    fun languageChange_savesIt_andBringsSettingsBackInThatLanguage() {
        val settings = openSettingsFromMain("127.0.0.1")
        awaitForm(settings)
        val language = settings.view<Spinner>(R.id.language_spinner)
        // A touch comes before setSelection, as it would before a user's own pick.
        language.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        language.setSelection(2) // 日本語

        var top: Activity = settings
        assertTrue(TestHost.runUntil(15_000) { top = TestHost.follow(top); top is LanguageLoadingActivity })
        assertEquals("ja", ConfigStore(app).getStringFromPrefs(ConfigKey.LANGUAGE))
        // Drains every started intent: generateSequence stops at the first null from
        // nextStartedActivity.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertTrue(started.any {
            it.component?.className == MainActivity::class.java.name && it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0
        })
        // Rebuilt from the intent carrying Locale "ja", settings show Japanese strings.
        val again = Robolectric.buildActivity(SettingActivity::class.java, started.first { it.getStringExtra("Locale") == "ja" })
            .setup().get()
        assertEquals("環境設定", again.getString(R.string.env_setting))
    }

    /** The POS's option for this device fills the form (OptionFlag "1"/"0", radio index) and is saved back. */
    @Test
    fun devicesOption_fillsForm_savedBackWithValuesNotOnForm() {
        seedOption(
            "KitchenCode" to "PT002", "KitchenName" to "Cold kitchen", "UseUPOrder" to "0",
            "UseFoodDelivery" to "1", "UseToppingXMenuQty" to "1", "IsFullScreen" to "1", "UseCookingFunction" to "1"
        )
        // LayoutRow fills the row spinner; AddFontSize is not on the form and must survive the
        // save back.
        options[1].asJsonObject.addProperty("LayoutRow", 2)
        options[1].asJsonObject.addProperty("AddFontSize", 3)
        // Giving the first entry another kitchen name means a match on the wrong device would show
        // "Bar".
        options[0].asJsonObject.addProperty("KitchenName", "Bar") // another device's option comes first
        val settings = openSettings("127.0.0.1")
        awaitForm(settings)

        assertEquals("Cold kitchen", settings.view<Spinner>(R.id.kitchen_spinner).selectedItem)
        assertEquals("2", settings.view<Spinner>(R.id.row_spinner).selectedItem)
        assertTrue(settings.view<SwitchCompat>(R.id.food_delivery_switch).isChecked)
        val topping = settings.view<RadioGroup>(R.id.topping_menu_option_qty_display_radio_group)
        // UseToppingXMenuQty "1" selects the radio at index 1.
        assertEquals(1, topping.indexOfChild(topping.findViewById(topping.checkedRadioButtonId)))

        val upOrder = settings.view<SwitchCompat>(R.id.up_order_switch) // refused while food delivery is on
        upOrder.performClick()
        assertTrue(toastShown(app.getString(R.string.impossible_up_order_with_food_delivery)))
        assertFalse(upOrder.isChecked)
        // Exactly one SaveKDSOption since the log was cleared, although the up-order click was
        // refused.
        assertTrue(TestHost.runUntil(15_000) { pos.calls("/api/KDS/SaveKDSOption").size == 1 })
        TestHost.runUntil(300)
        topping.check(topping.getChildAt(0).id)

        assertTrue(TestHost.runUntil(15_000) { storedOption()?.get("UseToppingXMenuQty")?.asString == "0" })
        val saved = storedOption()!!
        assertEquals(listOf("PT002", "0", "1", "1", "1", "3"), listOf("KitchenCode", "UseUPOrder", "UseFoodDelivery",
            "IsFullScreen", "UseCookingFunction", "AddFontSize").map { saved[it].asString })
        // Still two entries: saveKdsOption replaced this device's entry by MacAddress instead of
        // adding one.
        assertEquals(2, options.size())
    }
}
