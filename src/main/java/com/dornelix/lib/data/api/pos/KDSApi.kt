/*
 * Declares the Retrofit endpoints that the KDS client calls on the POS server. The GET calls read
 * POS, order, summary, option, printer, language and version data, and most POST calls send an
 * update or call request that returns a Boolean. Every method is a suspend function that returns a
 * retrofit2 Response, so callers must check the HTTP status and the possibly null body themselves.
 * Each path starts with "/", so Retrofit resolves it against the host root of the base URL and
 * drops any path in that URL.
 */
package com.dornelix.lib.data.api.pos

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

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface KDSApi {

    @GET("/api/KDS/GetPOSList")
    suspend fun getPOSList(): Response<List<Pos>?>

    /**
     * Sends kitchenCode and hdate as query parameters, and Retrofit leaves out any query parameter
     * whose value is null. isAll is non-null, so it is always sent as true or false.
     */
    @GET("/api/KDS/GetKDSList")
    suspend fun getKDSList(
        @Query("kitchenCode") kitchenCode: String?,
        @Query("hdate") date: String?,
        @Query("isAll") isAll: Boolean
    ): Response<List<KDSData>?>

    // KDS Summary 조회
    @GET("/api/KDS/GetKDSSummary")
    suspend fun getKDSSummary(): Response<List<KDSSummary>?>

    // KDS 설정 조회
    @GET("/api/KDS/GetKDSOption")
    suspend fun getKDSOption(): Response<Bas>

    // KDS 설정 저장
    @POST("/api/KDS/SaveKDSOption")
    suspend fun saveKDSOption(@Body kdsOption: KDSOption): Response<Boolean>

    @GET("/api/KDS/GetConnect")
    suspend fun getConnect(): Response<Boolean>

    @GET("/api/KDS/GetPosInfo")
    suspend fun getPosInfo(): Response<PosInfo>

    // KDS 업데이트 요청
    @POST("/api/KDS/TryUpdateKDS")
    suspend fun tryUpdateKDS(@Body updateKDS: UpdateKDSRequest): Response<Boolean>

    // KDSItem 업데이트 요청
    @POST("/api/KDS/TryUpdateKDSItem")
    suspend fun tryUpdateKDSItem(@Body updateKDSItem: UpdateKDSItemRequest): Response<Boolean>

    // KDS 호출 요청
    @POST("/api/KDS/TryCallKDS")
    suspend fun tryCallKDS(@Body tryCallKds: CallKDSRequest): Response<Boolean>

    @POST("/api/KDS/TryUPOrderCall")
    suspend fun tryUPOrderCall(@Body request: TryUPOrderCallRequest?): Response<Boolean>

    @GET("/api/KDS/GetKitchenPrinter")
    suspend fun getKitchenPrinter(): Response<List<KitchenPrinterItem>?>

    /**
     * language is non-null, so it is always sent as the language query parameter.
     */
    @GET("/api/KDS/GetLanguage")
    suspend fun getLanguage(@Query("language") language: String): Response<List<LanguageItem>?>

    @GET("/api/KDS/GetPOSSWVersion")
    suspend fun getPOSSWVersion(): Response<PosVersion>
}
