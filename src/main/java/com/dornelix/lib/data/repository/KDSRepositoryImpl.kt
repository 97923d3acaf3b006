/*
 * Adapts each KDSApi call to the KDSRepository interface by turning its Retrofit Response into a
 * Kotlin Result. Every override hands the shared call helper its own name and a suspend lambda
 * that makes the request, so the success, HTTP-error, empty-body and exception rules live in one
 * place. The class keeps no state between calls beyond the api, so the calls need no particular
 * order. Only thrown exceptions are logged, tagged with the method name; HTTP errors and empty
 * bodies come back as failures without a log line.
 */
package com.dornelix.lib.data.repository

import com.dornelix.lib.data.api.pos.KDSApi
import com.dornelix.lib.data.model.pos.kds.Bas
import com.dornelix.lib.data.model.pos.kds.CallKDSRequest
import com.dornelix.lib.data.model.pos.kds.KDSData
import com.dornelix.lib.data.model.pos.kds.KDSOption
import com.dornelix.lib.data.model.pos.kds.KDSSummary
import com.dornelix.lib.data.model.pos.kds.KitchenPrinterItem
import com.dornelix.lib.data.model.pos.kds.LanguageItem
import com.dornelix.lib.data.model.pos.kds.Pos
import com.dornelix.lib.data.model.pos.kds.PosInfo
import com.dornelix.lib.data.model.pos.kds.PosVersion
import com.dornelix.lib.data.model.pos.kds.TryUPOrderCallRequest
import com.dornelix.lib.data.model.pos.kds.UpdateKDSItemRequest
import com.dornelix.lib.data.model.pos.kds.UpdateKDSRequest
import com.dornelix.lib.data.util.log.DlogUtil
import retrofit2.Response

/**
 * Each method is exactly one request through api, with no caching or retry in this class.
 */
class KDSRepositoryImpl(private val api: KDSApi) : KDSRepository {

    companion object {
        private const val TAG = "KDSRepositoryImpl"
    }

    /**
     * T is Bas? here, and the helper's T & Any makes it Bas. Result is covariant, so the
     * Result<Bas> passes as Result<Bas?>, and a success never holds null.
     */
    override suspend fun getKDSOption(): Result<Bas?> = call("getKDSOption") { api.getKDSOption() }

    override suspend fun getKDSSummary(): Result<List<KDSSummary>> = call("getKDSSummary") { api.getKDSSummary() }

    override suspend fun getPOSList(): Result<List<Pos>> = call("getPOSList") { api.getPOSList() }

    override suspend fun getKDSList(kitchenCode: String?, hdate: String?, isAll: Boolean): Result<List<KDSData>> =
        call("getKDSList") { api.getKDSList(kitchenCode, hdate, isAll) }

    override suspend fun saveKDSOption(kdsOption: KDSOption): Result<Boolean> =
        call("saveKDSOption") { api.saveKDSOption(kdsOption) }

    override suspend fun getConnect(): Result<Boolean> = call("getConnect") { api.getConnect() }

    override suspend fun getLanguage(language: String): Result<List<LanguageItem>> =
        call("getLanguage") { api.getLanguage(language) }

    /**
     * As with getKDSOption, a null PosInfo body becomes the "No data" failure, not a success
     * holding null.
     */
    override suspend fun getPosInfo(): Result<PosInfo?> = call("getPosInfo") { api.getPosInfo() }

    override suspend fun getKitchenPrinter(): Result<List<KitchenPrinterItem>> =
        call("getKitchenPrinter") { api.getKitchenPrinter() }

    override suspend fun getPOSSWVersion(): Result<PosVersion> = call("getPOSSWVersion") { api.getPOSSWVersion() }

    override suspend fun tryCallKDS(callKDSRequest: CallKDSRequest): Result<Boolean> =
        call("tryCallKDS") { api.tryCallKDS(callKDSRequest) }

    override suspend fun tryUpdateKDS(updateKDSRequest: UpdateKDSRequest): Result<Boolean> =
        call("tryUpdateKDS") { api.tryUpdateKDS(updateKDSRequest) }

    override suspend fun tryUpdateKDSItem(updateKDSItemRequest: UpdateKDSItemRequest): Result<Boolean> =
        call("tryUpdateKDSItem") { api.tryUpdateKDSItem(updateKDSItemRequest) }

    override suspend fun tryUPOrderCall(tryUPOrderCallRequest: TryUPOrderCallRequest?): Result<Boolean> =
        call("tryUPOrderCall") { api.tryUPOrderCall(tryUPOrderCallRequest) }

    /**
     * The pattern of the other repositories: success with the body, "Error <code>" on an HTTP
     * error, "No data" on an empty body, and an exception logged and returned as the failure.
     */
    private suspend fun <T> call(name: String, request: suspend () -> Response<T>): Result<T & Any> {
        try {
            val response = request()
            return if (response.isSuccessful) {
                val result = response.body()
                if (result != null) {
                    Result.success(result)
                } else {
                    Result.failure(Exception("No data"))
                }
            } else {
                // A non-2xx status such as 500 gives the failure message "Error 500"; the error
                // body is not read.
                Result.failure(Exception("Error ${response.code()}"))
            }
        } catch (e: Exception) {
            DlogUtil.e(TAG, "$name 실패", e)
            // The caught exception itself is returned, not a wrapper, so callers can test its
            // type.
            return Result.failure(e)
        }
    }
}
