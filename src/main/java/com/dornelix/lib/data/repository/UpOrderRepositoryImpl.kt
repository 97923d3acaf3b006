/*
 * Implements the kitchen call over UpOrderApi. A 2xx response with a body succeeds, and a null
 * body fails with "No data". Another status fails with "Error <code>", for example "Error 500". A
 * thrown exception becomes the failure without being logged.
 */
package com.dornelix.lib.data.repository

import com.dornelix.lib.data.api.pos.UpOrderApi
import com.dornelix.lib.data.model.pos.uporder.request.UpOrderKitchenCallRequest
import com.dornelix.lib.data.model.pos.uporder.response.UpOrderKitchenCallResponse

class UpOrderRepositoryImpl(private val api: UpOrderApi) : UpOrderRepository {
    override suspend fun kitchenCall(kitchenCallRequest: UpOrderKitchenCallRequest?): Result<UpOrderKitchenCallResponse> {
        try{
            // The request may be null and is passed through unchanged.
            val response = api.kitchenCall(kitchenCallRequest)
            return if (response.isSuccessful){
                val result = response.body()
                if (result != null){
                    Result.success(result)
                } else{
                    Result.failure(Exception("No data"))
                }
            } else {
                Result.failure(Exception("Error ${response.code()}"))
            }
        }catch (e : Exception){
            return Result.failure(e)

        }
    }
}
