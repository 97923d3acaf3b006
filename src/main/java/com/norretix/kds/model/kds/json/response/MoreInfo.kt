/*
 * Holds the hDate, saleNum and posCode strings requests also carry.
 */
package com.norretix.kds.model.kds.json.response

data class MoreInfo(
    val hDate:String,
    val saleNum:String,
    val posCode:String
)
