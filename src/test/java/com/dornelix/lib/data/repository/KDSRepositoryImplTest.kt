/*
 * Checks KDSRepositoryImpl against a MockWebServer. Each test builds the repository on a fresh
 * server's base URL, queues canned responses, and reads the results as Kotlin Result values. One
 * test follows a KDS list from the query string to the parsed models. The other shows that an HTTP
 * error status and a body-less reply both come back as failures with fixed messages.
 */
package com.dornelix.lib.data.repository

import com.dornelix.lib.data.api.pos.KDSApi
import com.dornelix.lib.data.remote.RetrofitInstance
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class KDSRepositoryImplTest {

    private val server = MockWebServer()
    private lateinit var repository: KDSRepositoryImpl

    @Before
    fun setUp() {
        // The server must start before url() is called, since its port is chosen at start.
        server.start()
        repository = KDSRepositoryImpl(RetrofitInstance.create(server.url("/").toString(), KDSApi::class.java, 5L))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun getKDSList_parsesWireNamesIntoModels() = runBlocking {
        server.enqueue(MockResponse().setBody(KDS_LIST_JSON))

        // single() requires the JSON array to hold exactly one order.
        val data = repository.getKDSList("K01", "20240501", false).getOrThrow().single()

        assertEquals("/api/KDS/GetKDSList?kitchenCode=K01&hdate=20240501&isAll=false", server.takeRequest().path)
        // PascalCase wire names such as TabName and HDate land in the model fields, and a JSON
        // null Memo stays null.
        assertEquals(listOf(7, "20240501", "A12", null), listOf(data.IDX, data.hDate, data.tabName, data.memo))
        val info = data.informationList.single()
        assertEquals(listOf("K01", 2, "1"), listOf(info.kitchenCode, info.callCnt, info.processState))
        val item = data.KDSItemList.single()
        assertEquals(listOf(3, "Noodles", 2, "no onion"), listOf(item.setitemSno, item.name, item.qty, item.kitchenMemo))
    }

    @Test
    fun httpErrorAndEmptyBody_areFailures() = runBlocking {
        // Responses are served in queue order, so the first getPOSList call sees 500 and the
        // second sees 204 with no content.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setResponseCode(204))

        assertEquals("Error 500", repository.getPOSList().exceptionOrNull()?.message)
        // A 204 succeeds at the HTTP level but has no body, which the repository reports as "No
        // data".
        assertEquals("No data", repository.getPOSList().exceptionOrNull()?.message)
    }

    companion object {
        private val KDS_LIST_JSON = """
            [{"IDX":7,"HDate":"20240501","SalesType":"1","BusiSection":"F","Person":2,"ReceiptKey":"R1",
              "CheckLink":"","PosCode":"01","PagerCode":"","TabCode":"T1","TabName":"A12","OrderGroupNo":"1",
              "OrderState":"0","Memo":null,"DeliveryService":"","DeliveryInformation":null,"MoreInformation":null,
              "OrderStateDate":"2024-05-01T12:00:00.000","RegDate":"2024-05-01T12:00:00.000","ModDate":"",
              "InformationList":[{"IDX":1,"KitchenCode":"K01","CallCnt":2,"PhoneNumber":"","ProcessState":"1",
                "ProcessStateDate":"","ModDate":""}],
              "KDSItemList":[{"IDX":1,"KitchenCode":"K01","Sno":1,"SetitemSno":3,"Tno":"1","ItemCode":"I1",
                "SetItemCode":"","Name":"Noodles","Qty":2,"OrderGroupNo":1,"KitchenMemo":"no onion","SetMenu":"",
                "Topping":"","OrderState":"0","OrderStateDate":"","ProcessState":"1","ProcessStateDate":"",
                "RegDate":"","ModDate":""}]}]
        """.trimIndent()
    }
}
