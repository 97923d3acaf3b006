package com.norretix.kds.model.kds.json.response

/**
 * 배달 정보
 */
data class DeliveryInformation(
    val appName:String,
    val appOrderNo:String,
    val deliveryAddress:String,
    val deliveryAddressDetail:String,
    val deliveryPhoneNumber:String,
    val deliveryMemo:String,
)
