package com.norretix.kds

import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norretix.kds.stubs.PosStandIn
import com.norretix.kds.util.DeviceUtil
import com.norretix.kds.view.activity.MainActivity
import com.norretix.kds.view.adapter.OrderSummaryAdapter
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class OrderActionsTest {
    private val app get() = TestHost.app
    private val pos = PosStandIn()

    @Before
    fun setUp() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e77a1c0d2b34f01")
        pos.start(14449, 15959)
        val option = pos.data().getAsJsonArray("KDSOptions")[0].asJsonObject
        option.addProperty("MacAddress", DeviceUtil.getAndroidDeviceId(app))
        option.addProperty("KitchenCode", "PT000")
    }

    @After
    fun tearDown() = pos.stop()

    private fun recyclers(v: View): List<RecyclerView> =
        (if (v is RecyclerView && v.adapter is OrderSummaryAdapter) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { recyclers(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun explore() {
        TestHost.storeIp("127.0.0.1")
        var top = TestHost.launch()
        TestHost.runUntil(8000) { top = TestHost.follow(top); false }
        println("top: ${top.javaClass.name}")
        recyclers(top.window.decorView).forEach { rv ->
            val a = rv.adapter as OrderSummaryAdapter
            println("rv ${rv.width}x${rv.height} items=${a.currentList.map { it.idx }} children=${rv.childCount}")
        }
        pos.calls().forEach { println("call ${it.method()} ${it.path()}") }
    }
}
