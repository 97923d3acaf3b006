/*
 * Bundles KDSInfo, a kitchen code and a DIDPro flag with a nullable process state and message.
 */
package com.dornelix.lib.data.model.pos.kds

data class UpdateKDSRequest(
    val KDSInfo: KDSInfo,
    val KitchenCode: String,
    val ProcessState: String?,
    val UseDIDPro: Boolean,
    val Message: String?
)
