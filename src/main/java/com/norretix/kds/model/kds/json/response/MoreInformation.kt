package com.norretix.kds.model.kds.json.response

/**
 * All three fields are strings; no format or range is enforced here.
 */
data class MoreInformation(
    val hDate:String, // 주문일자
    val saleNum:String, // POS 주문번호
    val posCode:String, // 포스 코드
)
