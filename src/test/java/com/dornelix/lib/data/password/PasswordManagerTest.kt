/*
 * Runs PasswordManager's password check against a local HTTP server on port 80 and turns each
 * callback into a string: "success", "incorrect" or the error message.
 */
package com.dornelix.lib.data.password

import android.os.Looper
import com.norretix.kds.stubs.UsmsStandIn
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The licence call goes to Configs.USMS_API_URL (http://api.vendor.example), which the test JVM
 * maps to 127.0.0.1; the vendor server's stand-in (or, for an answer it never gives, a mock server)
 * listens on port 80 for it.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordManagerTest {

    private val usms = UsmsStandIn()
    private val server = MockWebServer()

    @After
    fun tearDown() {
        usms.stop()
        server.shutdown()
    }

    /**
     * Registers the callbacks before starting, then idles the main looper every 20 ms for up to 15
     * s until any callback fires; an empty list means none fired in time.
     */
    private fun check(password: String): List<String> {
        val results = mutableListOf<String>()
        PasswordManager().apply {
            registerCheckPasswordCallback({ results += "success" }, { results += "incorrect" }, { results += it })
            startCheckPassword(password, "C001")
        }
        val deadline = System.currentTimeMillis() + 15_000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return results
    }

    @Test
    fun refusedLicenceCall_reportsException() {
        usms.start(80)

        assertEquals(listOf("Error 403"), check("1234"))
        // The single request's JSON body carries the company code given to startCheckPassword.
        assertEquals("C001", usms.calls("/api/license/GetEncryptStore").single().json()["CompanyID"].asString)
    }

    @Test
    fun answeredLicenceCall_withoutKey_neverPasses() {
        server.start(InetAddress.getByName("127.0.0.1"), 80)
        // The server answers the licence call with this body, yet the check still ends in the key
        // error, never in success or incorrect.
        server.enqueue(MockResponse().setBody("\"MTIzNA==\""))

        assertEquals(listOf("No AES key"), check("1234"))
    }
}
