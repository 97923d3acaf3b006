/*
 * Runs the app for a set time against local POS and licence servers, then reports what is on
 * screen. After launch, the main looper runs in 200 ms steps and TestHost.follow swaps in any
 * newer top activity. At the end it prints the class name and every visible non-blank text of the
 * activity and its showing dialogs, and paints the same windows into one PNG.
 */
package com.norretix.kds

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.norretix.kds.stubs.PosStandIn
import com.norretix.kds.stubs.UsmsStandIn
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a landscape tablet would, for a person to look at (not part of `mvn test`:
 * the name matches no test pattern). See README.md "Start". Properties: seconds (how long the main
 * looper runs, default 15), kds.ip (a POS address stored on an earlier run; without it the app
 * starts as on first use), screenshot (PNG path, default target/screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class AppLauncher {

    @Test
    fun launch() {
        // The POS server listens on two ports; the other server takes port 80.
        val pos = PosStandIn().apply { start(14449, 15959) }
        val usms = UsmsStandIn().apply { start(80) }
        try {
            // The device's ANDROID_ID (sent as MacAddress), the one stubs/pos-data.json holds options for.
            Settings.Secure.putString(TestHost.app.contentResolver, Settings.Secure.ANDROID_ID, "3f2a9c0d1e4b5a67")
            System.getProperty("kds.ip")?.let { TestHost.storeIp(it) }
            var top = TestHost.launch()
            println("launched ${top.javaClass.name}")
            // A seconds value that is not a number throws before the loop; 30 gives end = now +
            // 30000 ms.
            val end = System.currentTimeMillis() + 1000L * (System.getProperty("seconds") ?: "15").toLong()
            while (System.currentTimeMillis() < end) {
                TestHost.runUntil(200)
                top = TestHost.follow(top)
            }
            println("screen: ${top.javaClass.name}")
            texts(top).forEach { println("  text: $it") }
            val file = File(System.getProperty("screenshot") ?: "target/screen.png")
            screenshot(top, file)
            println("screenshot: ${file.absolutePath}")
        } finally {
            pos.stop()
            usms.stop()
        }
    }

    /**
     * Walks child fragment managers recursively, so a dialog shown by a nested fragment is found
     * too; dialogs not showing are left out.
     */
    private fun dialogs(fm: FragmentManager): List<DialogFragment> = fm.fragments.flatMap { f ->
        val own = if (f is DialogFragment && f.dialog?.isShowing == true) listOf(f) else emptyList()
        own + dialogs(f.childFragmentManager)
    }

    /**
     * The activity window always comes first, which screenshot relies on to paint it undimmed; an
     * activity that is not a FragmentActivity yields only that window.
     */
    private fun windows(activity: Activity): List<View> = listOf(activity.window.decorView) +
        ((activity as? FragmentActivity)?.let { dialogs(it.supportFragmentManager) } ?: emptyList())
            .mapNotNull { it.dialog?.window?.decorView }

    private fun texts(activity: Activity): List<String> = windows(activity).flatMap { collect(it) }

    private fun collect(view: View): List<String> = when {
        // A hidden view drops its whole subtree, so texts inside a gone container are not
        // reported.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // Sized by the activity window, so any part of a dialog window larger than it is clipped.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.BLACK)
        // Before each dialog, a black layer with alpha 0x80 (about half opacity) dims everything
        // painted so far, as a shown dialog does.
        windows(activity).forEachIndexed { i, view ->
            if (i > 0) canvas.drawColor(0x80000000.toInt())
            canvas.save()
            // Centres each window: a 600 px wide dialog on a 1280 px root is shifted (1280 - 600)
            // / 2 = 340 px.
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
