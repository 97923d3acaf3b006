package com.dornelix.lib.data.model.pos.kds

/**
 * Both table fields are required nullable strings with no defaults.
 */
data class TryUPOrderCallRequest(
    val TableCode: String?,
    val TableName: String?
)
