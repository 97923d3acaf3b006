/*
 * Wraps the KDS repository held in AppConfig and two short-lived Retrofit clients, and turns their
 * Result values into plain return values or exceptions. Most calls fetch the repository with
 * appConfig.requireKdsRepository() and rethrow any failed Result through getOrThrow. The two
 * update methods read the nullable kdsRepository instead and report a missing repository or a
 * failed request as false. Kitchen-call and USMS version lookups build their own clients rather
 * than using appConfig.
 */
package com.norretix.kds.repository

import com.norretix.kds.config.data.AppConfig
import com.norretix.kds.mapper.toKdsInfo
import com.norretix.kds.mapper.toKdsItem
import com.norretix.kds.model.connection.ConnectState
import com.norretix.kds.model.kds.OrderMenu
import com.norretix.kds.model.kds.OrderSummaryInfo
import com.dornelix.lib.data.Configs
import com.dornelix.lib.data.api.pos.UpOrderApi
import com.dornelix.lib.data.api.usms.USMSApi
import com.dornelix.lib.data.model.pos.kds.CallKDSRequest
import com.dornelix.lib.data.model.pos.kds.KDSData
import com.dornelix.lib.data.model.pos.kds.PosVersion
import com.dornelix.lib.data.model.pos.kds.TryUPOrderCallRequest
import com.dornelix.lib.data.model.pos.kds.UpdateKDSItemRequest
import com.dornelix.lib.data.model.pos.kds.UpdateKDSRequest
import com.dornelix.lib.data.model.pos.uporder.request.UpOrderKitchenCallRequest
import com.dornelix.lib.data.model.usms.GetLastSWVersionRequest
import com.dornelix.lib.data.model.usms.LastSWVersion
import com.dornelix.lib.data.remote.RetrofitInstance
import com.dornelix.lib.data.repository.USMSRepositoryImpl
import com.dornelix.lib.data.repository.UpOrderRepositoryImpl
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps no state beyond appConfig, and every method reads the repository at call time, so a
 * repository replaced in appConfig takes effect on the next call.
 */
@Singleton
class MainRepository @Inject constructor(
    private val appConfig: AppConfig
) {

    /**
     * The returned state pairs requestIp with the result of getConnect(); requestIp is passed into
     * ConnectState and plays no part in the request itself.
     */
    suspend fun getConnect(requestIp: String): ConnectState =
        withContext(Dispatchers.IO) {
            val repository = appConfig.requireKdsRepository()
            val isOk = repository.getConnect().getOrThrow()
            ConnectState(requestIp, isOk)
        }

    /**
     * Runs on Dispatchers.IO, and a failed Result is rethrown as an exception instead of returning
     * an empty list.
     */
    suspend fun getKdsList(
        kitchenCode: String?,
        hDate: String?,
        isAll: Boolean
    ): List<KDSData> = withContext(Dispatchers.IO) {
        val repository = appConfig.requireKdsRepository()
        repository.getKDSList(kitchenCode, hDate, isAll).getOrThrow()
    }

    /**
     * Unlike getConnect, this is not wrapped in withContext, so it runs on the caller's
     * dispatcher; the kitchen code travels separately from the toKdsInfo() payload.
     */
    suspend fun tryUpdateKds(
        orderSummaryInfo: OrderSummaryInfo,
        processState: String?,
        useDidPro: Boolean,
        message: String?
    ): Boolean {
        val request = UpdateKDSRequest(
            orderSummaryInfo.toKdsInfo(),
            orderSummaryInfo.kitchenCode,
            processState,
            useDidPro,
            message
        )

        // No repository or a failed request both count as not updated
        return appConfig.kdsRepository
            ?.tryUpdateKDS(request)?.getOrNull() == true
    }

    /**
     * Returns true only for a successful result whose value is true; a missing repository, a
     * failure or false all give false.
     */
    suspend fun tryUpdateKdsItem(orderMenu: OrderMenu, processState: String?): Boolean {
        val request = UpdateKDSItemRequest(orderMenu.toKdsItem(), processState)
        return appConfig.kdsRepository
            ?.tryUpdateKDSItem(request)?.getOrNull() == true
    }

    suspend fun tryCallKds(
        orderSummaryInfo: OrderSummaryInfo,
        callType: String?,
        pagerCode: String?,
        receiptKey: String?,
        messageInfo: String?
    ): Boolean {
        val request = CallKDSRequest(
            callType,
            pagerCode,
            receiptKey,
            messageInfo,
            orderSummaryInfo.toKdsInfo()
        )

        // Unlike the update methods, a failed call throws rather than returning false.
        return appConfig.requireKdsRepository().tryCallKDS(request).getOrThrow()
    }

    suspend fun tryUPOrderCall(tableCode: String?, tableName: String?): Boolean {
        val request = TryUPOrderCallRequest(
            tableCode,
            tableName
        )
        return appConfig.requireKdsRepository().tryUPOrderCall(request).getOrThrow()
    }

    /**
     * Builds a new UpOrder client for baseUrl on every call and bypasses appConfig; the returned
     * value is discarded, so only a failure is visible, as a thrown exception.
     */
    suspend fun kitchenCall(baseUrl: String, tableName: String?) {
        val tmpRepository = UpOrderRepositoryImpl(RetrofitInstance.create(baseUrl, UpOrderApi::class.java, 10))
        val request = UpOrderKitchenCallRequest(tableName)
        tmpRepository.kitchenCall(request).getOrThrow()
    }

    suspend fun getPOSSWVersion(): PosVersion {
        val repository = appConfig.requireKdsRepository()
        return repository.getPOSSWVersion().getOrThrow()
    }


    suspend fun getLastSWVersion(softwareType: String?, masterVersion: String?): LastSWVersion = withContext(Dispatchers.IO) {
        // Uses the fixed Configs.USMS_API_URL and creates a fresh client per call.
        val uSMSRepositoryImpl = USMSRepositoryImpl(RetrofitInstance.create(Configs.USMS_API_URL, USMSApi::class.java, 10))
        uSMSRepositoryImpl.getLastSWVersion(GetLastSWVersionRequest(softwareType, masterVersion)).getOrThrow()
    }

}
