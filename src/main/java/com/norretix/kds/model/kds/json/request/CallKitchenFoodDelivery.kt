package com.norretix.kds.model.kds.json.request

/**
 * 음식 호출 요청
 */
data class CallKitchenFoodDelivery(
    val tableCode:String,
    val tableName:String
)
