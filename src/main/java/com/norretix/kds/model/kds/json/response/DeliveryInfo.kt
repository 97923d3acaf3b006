/*
 * Holds an order's delivery details as read-only strings, without serialized-name annotations.
 */
package com.norretix.kds.model.kds.json.response

data class DeliveryInfo(
    val appName:String,
    val appOrderNo:String,
    val deliveryAddress:String,
    val deliveryAddressDetail:String,
    val deliveryPhoneNumber:String,
    val deliveryMemo:String
)
