/*
 * Drives the app's update checks and downloads through SettingActivity, DownloadController and
 * WebviewVersionCheckUtil against a local release server on port 80. Robolectric's shadow download
 * manager and started-activity records take the place of the device. The server either serves its
 * own data, with a newer release, or a temporary file holding only the app's own version, and that
 * choice decides between the "update available" and "latest" paths. A test that starts no server
 * finds the release server unreachable.
 */
package com.norretix.kds

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dornelix.lib.data.util.ZipManager
import com.dornelix.lib.data.util.download.DownloadController
import com.dornelix.lib.data.util.download.WebviewVersionCheckUtil
import com.norretix.kds.stubs.UsmsStandIn
import com.norretix.kds.view.activity.SettingActivity
import java.io.File
import java.net.URL
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The update flow against the vendor server's stand-in (api.vendor.example -> 127.0.0.1:80). */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    /**
     * Null until a test starts a server, so tearDown skips tests that never do.
     */
    private var usms: UsmsStandIn? = null

    @After
    fun tearDown() { usms?.stop() }

    /** The stand-in with its own data (newest 1.0.000.013), or with only the app's own release. */
    private fun startUsms(onlyOwnRelease: Boolean = false) {
        // Port 80 can hold only one server, so the previous one stops before the next starts.
        usms?.stop()
        usms = (if (!onlyOwnRelease) UsmsStandIn() else UsmsStandIn(Files.createTempFile("usms", ".json").apply {
            Files.writeString(this, """{"Releases": [{"SOFTWARE_TYPE": "Android4", "MASTER_VERSION": "1.0",
                "SUB_VERSION": "000.012", "VERSION_DESCRIPTION": "1.0.000.012", "FILE_NAME": "NorretixKDS_1.0.000.012.zip"}]}""")
        })).apply { start(80) }
    }

    private fun openSettings(): SettingActivity {
        TestHost.startProviders()
        return Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    }

    private fun versionText(activity: SettingActivity, expected: String): String {
        val view = activity.findViewById<TextView>(R.id.app_version_tv)
        // Waits up to 5 s for the expected text, then returns whatever is shown, so on a timeout
        // the assertion fails with the real text.
        TestHost.runUntil(5000) { view.text == expected }
        return view.text.toString()
    }

    private val latestUsed get() = TestHost.app.getString(R.string.latest_version_used)

    private fun downloads() = shadowOf(TestHost.app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)

    @Test
    fun versionText_newerAndSameVersion() {
        startUsms()
        val newer = TestHost.app.getString(R.string.update_available_version, "1.0.000.012", "1.0.000.013")
        assertEquals(newer, versionText(openSettings(), newer))

        // A new activity is opened so the version is checked again, this time against a server
        // that holds only the app's own release.
        startUsms(onlyOwnRelease = true)
        val same = TestHost.app.getString(R.string.latest_version, "1.0.000.012")
        assertEquals(same, versionText(openSettings(), same))
    }

    @Test
    fun updateButton_latestShowsToast_newerEnqueuesDownload() {
        startUsms(onlyOwnRelease = true)
        openSettings().findViewById<TextView>(R.id.update_btn).performClick()
        assertTrue(TestHost.runUntil(5000) { ShadowToast.showedToast(latestUsed) })
        // Being on the latest version must not enqueue anything.
        assertEquals(0, downloads().requestCount)

        startUsms()
        openSettings().findViewById<TextView>(R.id.update_btn).performClick()
        TestHost.runUntil(5000) { downloads().requestCount > 0 }
        val request = shadowOf(downloads().getRequest(0))
        // The download URL joins the server's files path with the newest release's file name, and
        // the file goes to the Download folder.
        assertEquals("http://api.vendor.example/files/NorretixKDS_1.0.000.013.zip", request.uri.toString())
        assertTrue(request.destination.path!!.endsWith("/Download/NorretixKDS_1.0.000.013.zip"))
    }

    @Test
    fun downloadCompleted_installsExtractedApk_orFileWithoutExtension() {
        startUsms()
        val activity = openSettings()
        val url = "http://api.vendor.example/files/NorretixKDS_1.0.000.013.zip"
        DownloadController(activity, url, BuildConfig.APPLICATION_ID).enqueueDownload()

        // The device's part: the file lands where the request says, then the completion broadcast.
        val target = File(shadowOf(downloads().getRequest(0)).destination.path!!)
        // Takes the download manager's part: the zip is fetched from the local server over the
        // same URL and written where the request points.
        target.writeBytes(URL(url).readBytes())
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        TestHost.runUntil(200)

        // The receiver is expected to unzip the APK beside the zip and open it through a content
        // URI with a read grant, since the installer reads it from another app.
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals(Uri.parse("content://com.norretix.kds.provider/download/NorretixKDS_1.0.000.013.apk"), install.data)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(File(target.parentFile, "NorretixKDS_1.0.000.013.apk").isFile)

        // A file name without an extension is installed as it is.
        DownloadController(activity, "http://api.vendor.example/files/NorretixKDS", BuildConfig.APPLICATION_ID).enqueueDownload()
        File(target.parentFile, "NorretixKDS").writeBytes(byteArrayOf(1))
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L))
        TestHost.runUntil(200)
        // Skips other started activities until the next VIEW intent; if there is none, first()
        // throws NoSuchElementException.
        val next = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals(Uri.parse("content://com.norretix.kds.provider/download/NorretixKDS"), next.data)
    }

    @Test
    fun unzip_createsFoldersTheArchiveDoesNotList() {
        val dir = Files.createTempDirectory("unzip").toFile()
        val zip = File(dir, "release.zip")
        // The archive lists only the file entry and no entry for sub/, so unzip has to create the
        // folder itself.
        ZipOutputStream(zip.outputStream()).use { it.putNextEntry(ZipEntry("sub/a.txt")); it.write("x".toByteArray()) }
        ZipManager.unzip(zip.path, dir.path)
        assertEquals("x", File(dir, "sub/a.txt").readText())
    }

    @Test
    fun webviewUpdate_installPermissionGrantedInSettings_startsTheDownload() {
        // Created with its activity, before the activity starts, as an activity's field would be.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val webview = WebviewVersionCheckUtil(controller.get(), BuildConfig.APPLICATION_ID)
        val activity = controller.start().resume().get()

        // Without install permission, the check opens the unknown-sources settings screen for a
        // result and enqueues nothing.
        webview.checkInstallPermissionAndDownload()
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        assertEquals(0, downloads().requestCount)

        // The user allows installs there and comes back.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        // The result code is CANCELED, yet the download starts, so the permission is read again
        // rather than taken from the result code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertEquals("https://downloads.example/files/android/pos/webview_138.zip", shadowOf(downloads().getRequest(0)).uri.toString())
    }

    @Test
    fun vendorUnreachable_settingsShowCurrentVersion_updateDoesNothing() {
        val activity = openSettings()
        val current = TestHost.app.getString(R.string.latest_version, "1.0.000.012")
        // Gives the failed version lookup time to finish before the text is read.
        TestHost.runUntil(1000)
        assertEquals(current, versionText(activity, current))

        activity.findViewById<TextView>(R.id.update_btn).performClick()
        TestHost.runUntil(1000)
        // Neither the latest-version toast nor a download follows when no release data can be
        // fetched.
        assertFalse(ShadowToast.showedToast(latestUsed))
        assertEquals(0, downloads().requestCount)
    }
}
