package com.norretix.kds

import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norretix.kds.stubs.PosStandIn
import com.norretix.kds.util.DeviceUtil
import com.norretix.kds.view.activity.MainActivity
import com.norretix.kds.view.adapter.OrderMenuAdapter
import com.norretix.kds.view.adapter.OrderSummaryAdapter
import com.norretix.kds.view.dialog.AlertDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The order actions of the main screen, tapped on its cards, against the POS stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class OrderActionsTest {
    private val app get() = TestHost.app
    private val pos = PosStandIn()
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e77a1c0d2b34f01")
        pos.start(14449, 15959)
    }

    @After
    fun tearDown() = pos.stop()

    /** This device's option (all kitchens, DID Pro and UP Order on, confirmation as [confirm]); the main screen with its cards. */
    private fun start(confirm: Boolean = false) {
        val option = pos.data().getAsJsonArray("KDSOptions")[0].asJsonObject
        // Writes whatever id DeviceUtil reports for this device as the option's MacAddress, so the
        // option matches this device.
        option.addProperty("MacAddress", DeviceUtil.getAndroidDeviceId(app))
        option.addProperty("KitchenCode", "PT000")
        option.addProperty("UseNotiMessage", if (confirm) "1" else "0")
        TestHost.storeIp("127.0.0.1")
        main = TestHost.launch() as MainActivity
        // Besides the first card, waits for the POS version, which the upOrderCall tests rely on
        // to choose the call route.
        assertTrue(TestHost.runUntil(15_000) { card(1001) != null && main.appConfig.posVersion.isNotEmpty() })
    }


    /**
     * Returns null both when no element matches and when the match's holder is not laid out, so
     * callers can poll until it shows.
     */
    private fun <T> itemView(rv: RecyclerView, list: List<T>, match: (T) -> Boolean): View? =
        list.indexOfFirst(match).takeIf { it >= 0 }?.let { rv.findViewHolderForAdapterPosition(it)?.itemView }

    /**
     * Searches every OrderSummaryAdapter list on screen, as there may be several, and returns the
     * first laid-out card with that IDX.
     */
    private fun card(idx: Int): View? = TestHost.views(main.window.decorView).filterIsInstance<RecyclerView>()
        .filter { it.adapter is OrderSummaryAdapter }
        .firstNotNullOfOrNull { rv -> itemView(rv, (rv.adapter as OrderSummaryAdapter).currentList) { it.idx == idx } }

    /**
     * Null while the card or the line is not laid out; the line is matched by menu name.
     */
    private fun line(idx: Int, name: String): View? = card(idx)?.findViewById<RecyclerView>(R.id.order_menu_recycler_view)
        ?.let { rv -> itemView(rv, (rv.adapter as OrderMenuAdapter).currentList) { it.name == name } }

    /**
     * Throws when the card is not shown, so call it only after waiting for card(idx).
     */
    private fun button(idx: Int, id: Int) = card(idx)!!.findViewById<TextView>(id)

    /**
     * Sends a real down/up pair at (5, 5) through dispatchTouchEvent, so the view's touch handling
     * runs, which performClick would skip.
     */
    private fun tap(view: View) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, it, 5f, 5f, 0))
    }

    /**
     * Depth-first over child fragment managers, since the confirm dialog may belong to a nested
     * fragment rather than to the activity.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Presses the confirm dialog's confirm or cancel button. */
    private fun answerDialog(buttonId: Int) {
        var alert: AlertDialogFragment? = null
        // Polls up to 3 s for an AlertDialogFragment whose dialog is showing; one that is added
        // but not yet shown is skipped.
        assertTrue(TestHost.runUntil(3000) {
            alert = fragments(main.supportFragmentManager).filterIsInstance<AlertDialogFragment>().firstOrNull { it.dialog?.isShowing == true }
            alert != null
        })
        alert!!.dialog!!.findViewById<View>(buttonId).performClick()
    }

    private fun tabs() = main.findViewById<TabLayout>(R.id.process_state_tab_layout)
    /**
     * Tab 0 holds preparing orders and tab 1 completed ones; the count is read from each tab's
     * custom view.
     */
    private fun count(tab: Int) = tabs().getTabAt(tab)!!.customView!!.findViewById<TextView>(R.id.order_summaries_count_tv).text.toString()

    private fun order(idx: Int) = pos.data().getAsJsonArray("Orders").map { it.asJsonObject }.first { it["IDX"].asInt == idx }
    private fun state(idx: Int) = order(idx).getAsJsonArray("InformationList")[0].asJsonObject["ProcessState"].asString
    private fun json(s: String) = JsonParser.parseString(s).asJsonObject
    /**
     * Gson compares JsonObjects by their members, regardless of insertion order, so these match
     * parsed bodies field for field.
     */
    private fun message(vararg kv: Pair<String, String>) = JsonObject().apply { kv.forEach { (k, v) -> addProperty(k, v) } }

    @Test
    fun completeSendsStateAndMessageAndMovesTheOrder() {
        start(confirm = true)
        val complete = button(1001, R.id.complete_btn)
        complete.performClick()
        // The button is expected to be disabled while the dialog is still open.
        assertFalse(complete.isEnabled)
        answerDialog(R.id.confirmButton)
        assertTrue(TestHost.runUntil(8000) { count(1) == "2" })

        // single() fails if the update was sent more than once.
        val body = pos.calls("/api/KDS/TryUpdateKDS").single().json()
        assertEquals(listOf("3", "PT000", "true", "100100"), listOf(body["ProcessState"].asString, body["KitchenCode"].asString,
            body["UseDIDPro"].asString, body["KDSInfo"].asJsonObject["IDX"].asString))
        val hDate = order(1001)["HDate"].asString
        // The message travels as a JSON string inside the body, so it is parsed before comparing;
        // the empty address and phone are sent as empty strings.
        assertEquals(message("PrinterName" to app.getString(R.string.entire), "ItemName" to app.getString(R.string.item_name, "Bibimbap", 1),
            "HDate" to hDate, "SaleNum" to "1001", "PosCode" to "01", "DeliveryAddress" to "", "PagerCode" to "0012", "PhoneNumber" to ""),
            json(body["Message"].asString))
        assertEquals("3", state(1001))
        assertEquals(app.getString(R.string.take_out_type_message, 12) + " " + app.getString(R.string.click_complete), ShadowToast.getTextOfLatestToast())
        // Preparing drops from 4 to 3 while completed rises from 1 to 2.
        assertEquals(listOf("3", "2"), listOf(count(0), count(1)))
        tabs().getTabAt(1)!!.select()
        // In the completed tab the same button offers recovery.
        assertTrue(TestHost.runUntil(3000) { card(1001)?.findViewById<TextView>(R.id.complete_btn)?.text == app.getString(R.string.recovery) })
    }

    @Test
    fun restoreMovesACompletedOrderBack() {
        start()
        tabs().getTabAt(1)!!.select()
        assertTrue(TestHost.runUntil(3000) { card(1005) != null })
        // With confirmation off, the click sends without a dialog.
        button(1005, R.id.complete_btn).performClick()
        assertTrue(TestHost.runUntil(8000) { count(0) == "5" })
        // 4 is the restored state, which moves the order back to preparing (4 to 5).
        assertEquals("4", pos.calls("/api/KDS/TryUpdateKDS").single().json()["ProcessState"].asString)
        assertEquals("4", state(1005))
        assertEquals("0", count(1))
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(app.getString(R.string.click_recovery)))
    }

    @Test
    fun checkingAMenuLineUpdatesItOnlyWhereAllowed() {
        start()
        tap(line(1002, "Bulgogi set")!!)
        assertTrue(TestHost.runUntil(8000) {
            (card(1002)?.let { (it.findViewById<RecyclerView>(R.id.order_menu_recycler_view).adapter as OrderMenuAdapter).currentList[0].processState } == "2")
        })
        // Lets any further item update arrive, so single() below catches a duplicate.
        TestHost.runUntil(500)
        val body = pos.calls("/api/KDS/TryUpdateKDSItem").single().json()
        assertEquals(listOf("100201", "2"), listOf(body["Item"].asJsonObject["IDX"].asString, body["ProcessState"].asString))
        assertTrue(line(1002, "Bulgogi set")!!.findViewById<CheckBox>(R.id.menu_check_box).isChecked)

        // A cancelled line, and a line of a completed order, take no check.
        val cancelled = line(1002, "Kimchi pancake")!!
        assertEquals(View.VISIBLE, cancelled.findViewById<View>(R.id.cancellation_line).visibility)
        tap(cancelled)
        tabs().getTabAt(1)!!.select()
        assertTrue(TestHost.runUntil(3000) { line(1005, "Iced coffee") != null })
        tap(line(1005, "Iced coffee")!!)
        TestHost.runUntil(500)
        // The completed order's checkbox is disabled.
        assertFalse(line(1005, "Iced coffee")!!.findViewById<CheckBox>(R.id.menu_check_box).isEnabled)
        // Still one call: neither the cancelled line's tap nor the completed order's tap sent an
        // update.
        assertEquals(1, pos.calls("/api/KDS/TryUpdateKDSItem").size)
    }

    @Test
    fun callSendsDidTypeAndMessageOnce() {
        start()
        val call = button(1001, R.id.call_btn)
        call.performClick()
        // A second click while the first call runs is refused with the already-running toast and
        // sends nothing.
        call.performClick()
        assertTrue(TestHost.runUntil(8000) { button(1001, R.id.call_btn).text == app.getString(R.string.call_with_count, 1) })
        val body = pos.calls("/api/KDS/TryCallKDS").single().json()
        assertEquals(listOf("0", "0012", order(1001)["ReceiptKey"].asString, "100100"), listOf(body["CallType"].asString,
            body["PagerCode"].asString, body["ReceiptKey"].asString, body["KDSInfo"].asJsonObject["IDX"].asString))
        // Unlike the completion message, MessageInfo carries no PagerCode or PhoneNumber.
        assertEquals(message("PrinterName" to app.getString(R.string.entire), "ItemName" to app.getString(R.string.item_name, "Bibimbap", 1),
            "HDate" to order(1001)["HDate"].asString, "SaleNum" to "1001", "PosCode" to "01", "DeliveryAddress" to ""),
            json(body["MessageInfo"].asString))
        assertTrue(ShadowToast.showedToast(app.getString(R.string.updid_callnum_is_completed, "0012")))
        assertTrue(ShadowToast.showedToast(app.getString(R.string.call_kitchen_already_running)))
        assertTrue(pos.calls("/api/KDS/TryUPOrderCall").isEmpty() && pos.calls("/api/pos/kitchenCall").isEmpty())
    }

    /** Taps call on the dine-in order 1004 (table T05, "5") with the POS at [version]. */
    private fun upOrderCall(version: String) {
        pos.data().addProperty("SWVersion", version)
        start()
        button(1004, R.id.call_btn).performClick()
        // Waits for either route, then half a second more so late or duplicate calls are recorded
        // before counting.
        TestHost.runUntil(2000) { pos.calls().any { it.path() == "/api/KDS/TryUPOrderCall" || it.path() == "/api/pos/kitchenCall" } }
        TestHost.runUntil(500)
        assertTrue(ShadowToast.showedToast(app.getString(R.string.uporder_tabnum_is_completed, "5")))
        assertTrue(pos.calls("/api/KDS/TryCallKDS").isEmpty())
    }

    @Test
    fun upOrderCallGoesThroughThePosFrom1_3_098() {
        upOrderCall("1.3.098.000")
        assertEquals(message("TableCode" to "T05", "TableName" to "5"), pos.calls("/api/KDS/TryUPOrderCall").single().json())
        assertTrue(pos.calls("/api/pos/kitchenCall").isEmpty())
    }

    @Test
    fun upOrderCallGoesToEachUpOrderPosBelow1_3_098() {
        // Adds a second UP Order POS at localhost; each listed host gets its call on port 15959.
        pos.data().getAsJsonArray("POSList").add(json("{Item1:'10',Item2:PK109,Item3:'UP Order POS 2',Item4:localhost,Item5:T05}"))
        upOrderCall("1.3.097.000")
        val calls = pos.calls("/api/pos/kitchenCall")
        assertEquals(setOf("127.0.0.1:15959", "localhost:15959"), calls.map { it.host() }.toSet())
        // Exactly one kitchenCall per UP Order POS, each carrying only the table name.
        assertTrue(calls.all { it.json() == message("TableName" to "5") } && calls.size == 2)
        assertTrue(pos.calls("/api/KDS/TryUPOrderCall").isEmpty())
    }

    @Test
    fun cancelRefusalOrHttpErrorLeaveTheOrderAndFreeTheButtons() {
        start(confirm = true)
        button(1001, R.id.complete_btn).performClick()
        // Cancelling sends nothing and frees the button at once.
        answerDialog(R.id.cancelButton)
        assertTrue(button(1001, R.id.complete_btn).isEnabled)
        assertTrue(pos.calls("/api/KDS/TryUpdateKDS").isEmpty())

        listOf(false, 500).forEachIndexed { i, answer ->
            pos.answers["/api/KDS/TryUpdateKDS"] = answer
            button(1001, R.id.complete_btn).performClick()
            answerDialog(R.id.confirmButton)
            assertTrue(TestHost.runUntil(5000) { pos.calls("/api/KDS/TryUpdateKDS").size == i + 1 && button(1001, R.id.complete_btn).isEnabled })
            TestHost.runUntil(500)
            assertEquals("0", state(1001))
            assertEquals(listOf("4", "1"), listOf(count(0), count(1)))
        }

        // A failed call ends the running call, so the next tap calls again.
        pos.answers["/api/KDS/TryCallKDS"] = 500
        repeat(2) {
            button(1001, R.id.call_btn).performClick()
            // The call asks for confirmation too while confirmation is on.
            answerDialog(R.id.confirmButton)
            TestHost.runUntil(1500)
        }
        // Two sends and no already-running toast show that the failed call was not left marked as
        // running.
        assertEquals(2, pos.calls("/api/KDS/TryCallKDS").size)
        assertFalse(ShadowToast.showedToast(app.getString(R.string.call_kitchen_already_running)))
    }
}
