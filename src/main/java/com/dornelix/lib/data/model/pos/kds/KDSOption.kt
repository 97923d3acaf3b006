package com.dornelix.lib.data.model.pos.kds

/**
 * Flags such as IsFullScreen and UseAutoRun are held as String, not Boolean, so any test of them
 * must compare text. Font size and layout counts are plain Int with no range check here.
 */
data class KDSOption(
    val AddFontSize: Int,
    val IsFullScreen: String,
    val IsMainScreen: String,
    val KitchenCode: String,
    val KitchenName: String,
    val Language: String,
    val LayoutColumn: Int,
    val LayoutRow: Int,
    val MacAddress: String,
    val UseAutoRun: String,
    val UseCookingFunction: String,
    val UseDIDPro: String,
    val UseFoodDelivery: String,
    val UseKakaoAlim: String,
    val UseMenuStatusFunction: String,
    val UseNotiMessage: String,
    val UseOrderTypeFunction: String,
    val UseShowMainTableNumber: String,
    val UseToppingXMenuQty: String,
    val UseUPOrder: String
)
