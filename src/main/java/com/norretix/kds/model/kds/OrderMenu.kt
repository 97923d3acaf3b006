/*
 * Holds one ordered menu item as a record whose fields are fixed after construction, except
 * processState, which can be reassigned in place.
 */
package com.norretix.kds.model.kds

/**
 * Equality and hashCode cover all nineteen fields, so reassigning processState changes both, which
 * matters if an instance sits in a hash-based set or map.
 */
data class OrderMenu(
    val idx: Int,
    val kitchenCode: String,
    val sno: Int,
    val setItemSno: Int,
    val tno: String,
    val itemCode: String,
    val setItemCode: String,
    val name: String,
    val qty: Int,
    val orderGroupNo: Int,
    val kitchenMemo: String,
    val setMenu: String,
    val topping: String,
    val orderState: String,
    val orderStateDate: String,
    var processState: String,
    val processStateDate: String,
    val regDate: String,
    val modDate: String
)
