package com.dornelix.lib.data.model.pos.kds

/**
 * Every field, including the nested KDSInfo, is required and non-null.
 */
data class CallKDSRequest(
    val CallType: String,
    val PagerCode: String,
    val ReceiptKey: String,
    val MessageInfo: String,
    val KDSInfo: KDSInfo
)
