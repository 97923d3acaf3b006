package com.dornelix.lib.data.model.pos.uporder.request

/**
 * @desc Request for an up-order kitchen call.
 */
data class UpOrderKitchenCallRequest(
    /**
     * Table name
     */
    val TableName: String?
)
