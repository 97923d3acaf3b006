/*
 * Immutable entry of OrderSummary.orderSummaryInfos; every property is required and non-null.
 */
package com.norretix.kds.model.kds

data class OrderSummaryInfo(
    val idx: Int,
    val kitchenCode: String,
    val callCnt: Int,
    val phoneNumber: String,
    val processState: String,
    val processStateDate: String,
    val modDate: String,
)
