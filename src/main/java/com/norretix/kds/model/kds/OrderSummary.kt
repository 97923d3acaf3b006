/*
 * Holds one order as an immutable data class, combining its own string fields with Memo,
 * DeliveryInfo and MoreInfo from the JSON response types, plus nested OrderSummaryInfo and
 * OrderMenu lists.
 */
package com.norretix.kds.model.kds

import com.norretix.kds.model.kds.json.response.DeliveryInfo
import com.norretix.kds.model.kds.json.response.Memo
import com.norretix.kds.model.kds.json.response.MoreInfo

/**
 * Only deliveryInfo and moreInfo may be null; both nested lists default to empty, so callers can
 * omit them, while the generated equals and copy still include them.
 */
data class OrderSummary(
    val idx: Int,
    val hDate: String,
    val salesType: String,
    val busiSection: String,
    val receiptKey: String,
    val checkLink: String,
    val posCode: String,
    val pagerCode: String,
    val tabCode: String,
    val tabName: String,
    val orderGroupNo: String,
    val orderState: String,
    val memo: List<Memo>,
    val deliveryService: String,
    val deliveryInfo: DeliveryInfo?,
    val moreInfo: MoreInfo?,
    val orderStateDate: String,
    val regDate: String,
    val modDate: String,
    val orderSummaryInfos: List<OrderSummaryInfo> = emptyList(),
    val orderMenus: List<OrderMenu> = emptyList(),
    val processState: String,
)
