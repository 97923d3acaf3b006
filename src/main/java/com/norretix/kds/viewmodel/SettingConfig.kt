/*
 * A process-wide store of kitchen display settings. Each setting sits in a private
 * MutableStateFlow, is read through a getter that returns its current value, and is replaced whole
 * by a matching update function without any validation. Most settings are strings that start empty
 * until something updates them. Row and column limits are the exceptions: they are Ints seeded
 * from string defaults. Boolean-like settings are meant to hold the "1"/"0" strings defined by
 * TRUE and FALSE rather than Kotlin Booleans.
 */
package com.norretix.kds.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object SettingConfig {
    /**
     * The defaults are strings and are parsed with toInt when the flows are created, so the row
     * limit starts at 1 and the column limit starts at 4.
     */
    const val DEF_ROW_LIMIT = "1"
    const val DEF_COLUMN_LIMIT = "4"


    /**
     * String flags compared against the string-valued settings below; any other value, including
     * the initial empty string, matches neither.
     */
    const val TRUE = "1"
    const val FALSE = "0"


    private val _kitchenPrinterList = MutableStateFlow("")
    val kitchenPrinterList get() = _kitchenPrinterList.asStateFlow().value
    fun updateKitchenPrinterList(kitchenPrinterList: String) {
        _kitchenPrinterList.value = kitchenPrinterList
    }


    private val _kitchenCode = MutableStateFlow("")
    val kitchenCode get() = _kitchenCode.asStateFlow().value
    fun updateKitchenCode(kitchenCode: String) {
        _kitchenCode.value = kitchenCode
    }


    private val _kitchenName = MutableStateFlow("")
    val kitchenName get() = _kitchenName.asStateFlow().value
    fun updateKitchenName(kitchenName: String) {
        _kitchenName.value = kitchenName
    }


    /**
     * updateRowLimit accepts any Int, including zero or negative values, because nothing here
     * bounds it.
     */
    private val _rowLimit = MutableStateFlow(DEF_ROW_LIMIT.toInt())
    val rowLimit get() = _rowLimit.asStateFlow().value
    fun updateRowLimit(rowLimit: Int) {
        _rowLimit.value = rowLimit
    }


    /**
     * This is seeded from DEF_COLUMN_LIMIT, so it is 4 until updateColumnLimit stores another
     * value.
     */
    private val _columnLimit = MutableStateFlow(DEF_COLUMN_LIMIT.toInt())
    val columnLimit get() = _columnLimit.asStateFlow().value
    fun updateColumnLimit(columnLimit: Int) {
        _columnLimit.value = columnLimit
    }


    private val _showQtyByMenu = MutableStateFlow("")
    val showQtyByMenu get() = _showQtyByMenu.asStateFlow().value
    fun updateShowQtyByMenu(showQtyByMenu: String) {
        _showQtyByMenu.value = showQtyByMenu
    }


    /**
     * Font sizes are stored as strings, so callers must convert them before using them as numbers;
     * an empty value will not parse.
     */
    private val _orderNumFontSize = MutableStateFlow("")
    val orderNumFontSize get() = _orderNumFontSize.asStateFlow().value
    fun updateOrderNumFontSize(orderNumFontSize: String) {
        _orderNumFontSize.value = orderNumFontSize
    }


    private val _menuFontSize = MutableStateFlow("")
    val menuFontSize get() = _menuFontSize.asStateFlow().value
    fun updateMenuFontSize(menuFontSize: String) {
        _menuFontSize.value = menuFontSize
    }


    private val _viewType = MutableStateFlow("")
    val viewType get() = _viewType.asStateFlow().value
    fun updateViewType(viewType: String) {
        _viewType.value = viewType
    }


    private val _upDidProLink = MutableStateFlow("")
    val upDidProLink get() = _upDidProLink.asStateFlow().value
    fun updateUpDidProLink(upDidProLink: String) {
        _upDidProLink.value = upDidProLink
    }


    private val _upOrder = MutableStateFlow("")
    val upOrder get() = _upOrder.asStateFlow().value
    fun updateUpOrder(upOrder: String) {
        _upOrder.value = upOrder
    }


    private val _notificationTalk = MutableStateFlow("")
    val notificationTalk get() = _notificationTalk.asStateFlow().value
    fun updateNotificationTalk(notificationTalk: String) {
        _notificationTalk.value = notificationTalk
    }


    private val _autorunOnBoot = MutableStateFlow("")
    val autorunOnBoot get() = _autorunOnBoot.asStateFlow().value
    fun updateAutorunOnBoot(autorunOnBoot: String) {
        _autorunOnBoot.value = autorunOnBoot
    }


    private val _manageMenuStatus = MutableStateFlow("")
    val manageMenuStatus get() = _manageMenuStatus.asStateFlow().value
    fun updateManageMenuStatus(manageMenuStatus: String) {
        _manageMenuStatus.value = manageMenuStatus
    }


    private val _confirmationMessage = MutableStateFlow("")
    val confirmationMessage get() = _confirmationMessage.asStateFlow().value
    fun updateConfirmationMessage(confirmationMessage: String) {
        _confirmationMessage.value = confirmationMessage
    }


    private val _toppingMenuOptionQtyDisplay = MutableStateFlow("")
    val toppingMenuOptionQtyDisplay get() = _toppingMenuOptionQtyDisplay.asStateFlow().value
    fun updateToppingMenuOptionQtyDisplay(toppingMenuOptionQtyDisplay: String) {
        _toppingMenuOptionQtyDisplay.value = toppingMenuOptionQtyDisplay
    }


    /**
     * Index strings "0", "1" and "2" defined beside howToDisplay. The stored value stays empty
     * until updateHowToDisplay is called, so it matches none of them at first.
     */
    const val RADIO_FIRST = "0"
    const val RADIO_SECOND = "1"
    const val RADIO_THIRD = "2"
    private val _howToDisplay = MutableStateFlow("")
    val howToDisplay get() = _howToDisplay.asStateFlow().value
    fun updateHowToDisplay(howToDisplay: String) {
        _howToDisplay.value = howToDisplay
    }


    private val _cookingFunction = MutableStateFlow("")
    val cookingFunction get() = _cookingFunction.asStateFlow().value
    fun updateCookingFunction(cookingFunction: String) {
        _cookingFunction.value = cookingFunction
    }


    private val _foodDelivery = MutableStateFlow("")
    val foodDelivery get() = _foodDelivery.asStateFlow().value
    fun updateFoodDelivery(foodDelivery: String) {
        _foodDelivery.value = foodDelivery
    }


    /**
     * Like the other string settings, this stays empty until updated, and the update stores
     * whatever string it receives.
     */
    private val _tableNamePriorityNotation = MutableStateFlow("")
    val tableNamePriorityNotation get() = _tableNamePriorityNotation.asStateFlow().value
    fun updateTableNamePriorityNotation(tableNamePriorityNotation: String) {
        _tableNamePriorityNotation.value = tableNamePriorityNotation
    }
}
