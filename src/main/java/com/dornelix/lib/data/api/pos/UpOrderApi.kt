/*
 * Declares one Retrofit suspend endpoint that POSTs a kitchen call request to /api/pos/kitchenCall
 * and returns the raw Response that wraps UpOrderKitchenCallResponse.
 */
package com.dornelix.lib.data.api.pos

import com.dornelix.lib.data.model.pos.uporder.request.UpOrderKitchenCallRequest
import com.dornelix.lib.data.model.pos.uporder.response.UpOrderKitchenCallResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface UpOrderApi {
    @POST("/api/pos/kitchenCall")
    suspend fun kitchenCall(
        @Body request: UpOrderKitchenCallRequest?
    ): Response<UpOrderKitchenCallResponse>
}
