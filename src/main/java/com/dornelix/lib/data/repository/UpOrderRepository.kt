/*
 * Declares one suspend kitchen call that takes a nullable request and returns its response in a
 * Result.
 */
package com.dornelix.lib.data.repository

import com.dornelix.lib.data.model.pos.uporder.request.UpOrderKitchenCallRequest
import com.dornelix.lib.data.model.pos.uporder.response.UpOrderKitchenCallResponse

interface UpOrderRepository {
    suspend fun kitchenCall(kitchenCallRequest: UpOrderKitchenCallRequest?): Result<UpOrderKitchenCallResponse>
}
