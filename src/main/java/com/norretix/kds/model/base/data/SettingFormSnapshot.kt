/*
 * Holds one immutable set of settings-form values (kitchen identity, language, grid layout, font
 * sizes and option flags) whose generated equality compares every field.
 */
package com.norretix.kds.model.base.data

/**
 * Option flags and font sizes are stored as strings; only the layout row and column counts are
 * Ints.
 */
data class SettingFormSnapshot(
    val hasKitchenPrinters: Boolean,
    val kitchenCode: String,
    val kitchenName: String,
    val language: String,
    val layoutRow: Int,
    val layoutColumn: Int,
    val useShowQtyByMenu: String,
    val orderNumFontSize: String,
    val menuFontSize: String,
    val viewMode: String,
    val useDidPro: String,
    val useUpOrder: String,
    val useNotificationTalk: String,
    val useFoodDelivery: String,
    val useMenuStatusFunction: String,
    val useAutoRun: String,
    val useNotiMessage: String,
    val useToppingXMenuQty: String
)
