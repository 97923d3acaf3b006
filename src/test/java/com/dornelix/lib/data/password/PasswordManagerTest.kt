package com.dornelix.lib.data.password

import android.app.Application
import android.os.Looper
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The licence call goes to Configs.USMS_API_URL (http://api.vendor.example), which the test JVM
 * maps to 127.0.0.1; a local server on port 80 answers for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordManagerTest {

    private val server = MockWebServer()

    @Before
    fun setUp() = server.start(InetAddress.getByName("127.0.0.1"), 80)

    @After
    fun tearDown() = server.shutdown()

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
        server.enqueue(MockResponse().setResponseCode(403))

        assertEquals(listOf("Error 403"), check("1234"))
        val request = server.takeRequest()
        assertEquals("/api/license/GetEncryptStore", request.path)
        assertTrue(request.body.readUtf8().contains("\"CompanyID\":\"C001\""))
    }

    @Test
    fun answeredLicenceCall_withoutKey_neverPasses() {
        server.enqueue(MockResponse().setBody("\"MTIzNA==\""))

        assertEquals(listOf("No AES key"), check("1234"))
    }
}
