package com.norretix.kds

import android.media.SoundPool
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norretix.kds.sound.SoundPlayer
import com.norretix.kds.stubs.PosStandIn
import com.norretix.kds.view.activity.MainActivity
import com.norretix.kds.view.activity.SettingActivity
import com.norretix.kds.view.dialog.ConnectPosDialogFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The main screen's jobs, with the POS address saved on an earlier run and the POS stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class MainScreenTest {
    private val app get() = TestHost.app
    private val pos = PosStandIn()
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // The device id the stand-in's data holds this device's option for (as in AppLauncher).
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "3f2a9c0d1e4b5a67")
        TestHost.storeIp("127.0.0.1")
    }

    @After
    fun tearDown() = pos.stop()

    private fun start(loaded: () -> Boolean) {
        main = TestHost.launch() as MainActivity
        if (!TestHost.runUntil(15_000, loaded)) fail("cards ${texts(R.id.order_num_tv)}, tabs ${texts(R.id.order_summaries_count_tv)}, " +
            "fragments ${main.supportFragmentManager.fragments.map { it.tag }}, calls ${pos.calls().map { it.path() + it.query() }}")
    }

    /**
     * The orders of this device's kitchen (PT001): four preparing, none completed. Polling starts
     * with all kitchens, which also have four preparing, until the device's option names PT001.
     */
    private fun kitchenLoaded() = pos.calls("/api/KDS/GetKDSList").any { it.query()["kitchenCode"] == "PT001" } &&
        texts(R.id.order_num_tv).size == 4 && texts(R.id.order_summaries_count_tv) == listOf("4", "0")


    /**
     * isShown leaves out views in hidden tabs and pages, so the lists hold only what is on screen.
     */
    private fun shown(id: Int) = TestHost.views(main.window.decorView).filter { it.id == id && it.isShown }

    private fun texts(id: Int) = shown(id).map { (it as TextView).text.toString() }

    private fun order(json: String): JsonObject = JsonParser.parseString(json).asJsonObject

    @Test
    fun standInOrdersShowAsCardsWithTabCountsProductCountsAndClock() {
        pos.start(14449, 15959)
        start(::kitchenLoaded)

        assertEquals(listOf("Hot kitchen"), texts(R.id.kitchen_name))
        assertEquals(listOf("No. 12", "No. 13", "010-5555-0134", "5"), texts(R.id.order_num_tv))
        assertEquals(listOf("4", "0"), texts(R.id.order_summaries_count_tv))
        assertEquals(listOf("1"), texts(R.id.page_btn))
        // The per-menu counts are worked out off the main thread after the cards, so they follow.
        val counts = listOf("Beef soup", "Bibimbap", "Bulgogi set", "Dumplings", "Fried chicken", "Kimchi pancake")
            .zip(listOf("2", "2", "1", "1", "1", "1"))
        fun shownCounts() = texts(R.id.title_text).zip(texts(R.id.count_text))
        // The result is ignored on purpose: on a timeout, the assertEquals below reports the
        // actual difference.
        TestHost.runUntil(5_000) { shownCounts() == counts }
        assertEquals(counts, shownCounts())
        // Each card's Done button lies wholly inside the order pager, under the filled count bar.
        fun bottom(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1] + v.height
        val pager = shown(R.id.order_summary_view_pager).single()
        // Window coordinates are compared, so all four Done buttons must end at or above the
        // pager's bottom edge.
        assertEquals(4, shown(R.id.complete_btn).count { bottom(it) <= bottom(pager) })
        // Polling repeats GetKDSList only. These setup requests are made once per launch.
        listOf("GetConnect", "GetPosInfo", "GetKitchenPrinter", "GetKDSOption", "GetPOSList").forEach {
            assertEquals(it, 1, pos.calls("/api/KDS/$it").size)
        }
        val time = texts(R.id.current_time_tv).single()
        assertTrue(texts(R.id.current_date_tv).single().isNotEmpty())
        // This waits in real time, so the clock must change by itself while the screen stays up.
        assertTrue(TestHost.runUntil(2_500) { texts(R.id.current_time_tv).single() != time })
    }

    @Test
    fun newOrderIsAnnouncedOnce() {
        pos.start(14449, 15959)
        start(::kitchenLoaded)
        // The pool is private, so reflection is used to reach it. Its shadow records which sound
        // resources were played.
        val field = SoundPlayer::class.java.getDeclaredField("soundPool").apply { isAccessible = true }
        val sounds = shadowOf(field.get(app.soundPlayer) as SoundPool)

        val newOrder = app.getString(R.string.new_order_received)
        // Orders already waiting at the first load are not announced.
        assertFalse(ShadowToast.showedToast(newOrder)) // not for the orders waiting at the start
        // The count is taken before the order is added, so only toasts caused by the new order
        // count below.
        val toasts = ShadowToast.shownToastCount()
        pos.addOrder(order("{PagerCode:'0031',KDSItemList:[{Name:'Tteokbokki'}]}"))
        assertTrue(TestHost.runUntil(5_000) { ShadowToast.showedToast(newOrder) })
        assertEquals(listOf("5", "0"), texts(R.id.order_summaries_count_tv))
        assertTrue(sounds.wasResourcePlayed(R.raw.sound_new_order_eng))

        TestHost.runUntil(3_500) // the next poll brings the same orders
        // Exactly one toast and one sound in total: an order seen again on a later poll is not
        // announced again.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.sound_new_order_eng).size)
    }

    @Test
    fun unreachablePosShowsConnectFailDialogThatCountsDownRetriesAndOpensSettings() {
        fun dialog() = main.supportFragmentManager.findFragmentByTag("ConnectPosDialogFragment") as? ConnectPosDialogFragment
        fun text(d: ConnectPosDialogFragment, id: Int) = d.requireView().findViewById<TextView>(id).text.toString()
        start { dialog()?.isResumed == true }
        val first = dialog()!!
        val ok = app.getString(R.string.alert_confirm)
        assertEquals(app.getString(R.string.failed_to_scan_pos), text(first, R.id.dialogMessage))
        // The confirm label counts down from 10 seconds.
        assertEquals("$ok (10)", text(first, R.id.confirmButton))
        // idleFor advances the looper's clock without real waiting, so one second passes at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("$ok (9)", text(first, R.id.confirmButton))

        // The countdown ends: the app tries again, fails again and shows the dialog anew.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // The dialog must be a new instance, not the first one still showing.
        assertTrue(TestHost.runUntil(5_000) { dialog().let { it != null && it !== first && it.isResumed } })
        assertNotSame(first, dialog())

        // Recreated by the system while the dialog shows: the restored one closes, the new
        // activity's own attempt fails and shows it anew.
        main = TestHost.recreate(main) as MainActivity
        assertTrue(TestHost.runUntil(15_000) { dialog()?.isResumed == true })

        dialog()!!.requireView().findViewById<View>(R.id.setting_btn).performClick()
        // Settings is opened for a result, so its answer can come back to the main screen.
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun pagingSplitsOrdersIntoPagesOfRowTimesColumnCards() {
        pos.data().getAsJsonArray("KDSOptions")[0].asJsonObject.addProperty("LayoutColumn", 2)
        repeat(7) { pos.addOrder(order("{KDSItemList:[{Name:'Rice'}]}")) }
        pos.start(14449, 15959)
        start { texts(R.id.page_btn).isNotEmpty() && texts(R.id.order_summaries_count_tv).first() == "11" }

        // 11 orders in pages of 1 x 2 cards: ceil(11 / 2) = 6 pages, numbered five at a time.
        assertEquals(2, texts(R.id.order_num_tv).size)
        assertEquals(listOf("1", "2", "3", "4", "5"), texts(R.id.page_btn))
        // The first page has no previous button.
        assertEquals(emptyList<View>(), shown(R.id.prev_btn))
        shown(R.id.next_btn).single().performClick()
        // Page 6 alone makes up the next group of page numbers, holding the 11th order.
        assertTrue(TestHost.runUntil(2_000) { texts(R.id.page_btn) == listOf("6") })
        assertEquals(1, texts(R.id.order_num_tv).size)
        assertEquals(1, shown(R.id.prev_btn).size)
        assertEquals(emptyList<View>(), shown(R.id.next_btn))
    }
}
