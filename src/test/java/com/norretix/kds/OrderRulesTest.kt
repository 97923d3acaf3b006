package com.norretix.kds

import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.norretix.kds.stubs.PosStandIn
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The rules the main screen's cards rest on, seen on the cards (all kitchens, 2 x 5 cards a page):
 * the POS order's states map to a tab and a label, its section to a type, its times to a coloured
 * elapsed time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class OrderRulesTest {
    private val app get() = TestHost.app
    private val pos = PosStandIn()
    private lateinit var main: android.app.Activity

    @Before
    fun setUp() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "3f2a9c0d1e4b5a67")
        // Ten cards a page keep every preparing card of both tests (at most 8) on page one, so
        // cards() sees them all.
        pos.data().getAsJsonArray("KDSOptions")[0].asJsonObject.apply {
            addProperty("KitchenCode", "PT000")
            addProperty("LayoutRow", 2)
            addProperty("LayoutColumn", 5)
        }
        TestHost.storeIp("127.0.0.1")
    }

    @After
    fun tearDown() = pos.stop()

    private fun add(json: String) = pos.addOrder(JsonParser.parseString(json).asJsonObject)

    private fun start(preparing: Int) {
        // Started only after the orders are added, so the app's first fetch already holds them.
        pos.start(14449, 15959)
        main = TestHost.launch()
        // Waits on the number of shown cards, which equals the preparing orders while they fit on
        // one page.
        assertTrue(TestHost.runUntil(15_000) { cards().size == preparing })
    }


    /**
     * Lazy because main is only set in start(); maps each resolved colour int to a word, and a
     * colour outside the map prints as null.
     */
    private val colours by lazy {
        mapOf(R.color.pure_orange2 to "yellow", R.color.pure_orange1 to "orange", R.color.vivid_red to "red")
            .mapKeys { ContextCompat.getColor(main, it.key) }
    }

    /** Each shown card as "number|type|label|elapsed time colour". */
    private fun cards() = TestHost.views(main.window.decorView).filter { it.id == R.id.order_num_tv && it.isShown }.map { num ->
        var card = num
        // Climbs from the number to the card, the RecyclerView's direct child; a number view
        // outside any RecyclerView would fail the cast at the root.
        while (card.parent !is RecyclerView) card = card.parent as View
        fun text(id: Int) = card.findViewById<TextView>(id)
        val elapsed = text(R.id.elapsed_time_tv)
        listOf(text(R.id.order_num_tv).text, text(R.id.order_type_tv).text, text(R.id.order_state_tv).text, elapsed.text,
            colours[elapsed.currentTextColor]).joinToString("|")
    }

    @Test
    fun processStateChoosesTabOrderStateLabelAndSectionType() {
        add("{PagerCode:'0021',OrderState:'4',MinutesAgo:1}")
        add("{PagerCode:'0022',OrderState:'1',MinutesAgo:1}")
        add("{PagerCode:'0023',State:'1'}")
        add("{PagerCode:'0024',State:'3',MinutesAgo:40}")
        // Order 1005 was completed 10 minutes ago, after 15 minutes: older than 0024's, done now.
        val earlier = LocalDateTime.now().minusMinutes(10).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"))
        pos.data().getAsJsonArray("Orders").map { it.asJsonObject }.first { it["IDX"].asInt == 1005 }
            .getAsJsonArray("InformationList").forEach { it.asJsonObject.addProperty("ProcessStateDate", earlier) }
        start(preparing = 6)

        // OrderState 4 labels an order Restored, while OrderState 1 gives it no label.
        assertEquals(listOf("No. 12|Eat-in|New|12 min|red", "No. 13|Takeout|Added|7 min|orange",
            "010-5555-0134|Delivery|New|3 min|yellow", "5|Table|Restored|20 min|red",
            "No. 21|Eat-in|Restored|1 min|yellow", "No. 22|Eat-in||1 min|yellow"), cards())
        assertEquals(listOf("6", "2"), TestHost.views(main.window.decorView).filter { it.id == R.id.order_summaries_count_tv }
            .map { (it as TextView).text.toString() })

        // Completed: newest first, each with the time it took.
        main.findViewById<TabLayout>(R.id.process_state_tab_layout).getTabAt(1)!!.select()
        assertTrue(TestHost.runUntil(3_000) { cards().size == 2 })
        assertEquals(listOf("No. 24|Eat-in|New|40 min|red", "No. 9||New|15 min|red"), cards())
    }

    @Test
    fun elapsedTimeTurnsOrangeAtFiveAndRedAtTenMinutes() {
        // Pager codes 0044, 0045, 0049 and 0050 carry ages of 4, 5, 9 and 10 minutes.
        listOf(4, 5, 9, 10).forEach { add("{PagerCode:'00${40 + it}',MinutesAgo:$it}") }
        start(preparing = 8)

        assertEquals(listOf("No. 44|Eat-in|New|4 min|yellow", "No. 45|Eat-in|New|5 min|orange",
            "No. 49|Eat-in|New|9 min|orange", "No. 50|Eat-in|New|10 min|red"), cards().drop(4))
    }
}
