package com.dornelix.lib.data.model.pos.uporder.response

/**
 * @desc The UpOrderKitchenCallResponse class is the response to UpOrderKitchenCallRequest.
 */
data class UpOrderKitchenCallResponse(
    /**
     * Result code of the kitchen call
     */
    val ResultCode: Int
)
