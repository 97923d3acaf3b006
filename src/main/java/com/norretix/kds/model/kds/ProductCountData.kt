package com.norretix.kds.model.kds

/**
 * 주문 개수 파악용 데이터패턴
 */
data class ProductCountData(
    val itemCode:String,
    val name:String,
    var count:Int = 0
)
