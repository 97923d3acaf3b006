package com.dornelix.lib.data.model.pos.kds

/**
 * Every field is required; only the nested KDSInfo is non-null, the strings may be null.
 */
data class CallKDSRequest(
    val CallType: String?,
    val PagerCode: String?,
    val ReceiptKey: String?,
    val MessageInfo: String?,
    val KDSInfo: KDSInfo
)
