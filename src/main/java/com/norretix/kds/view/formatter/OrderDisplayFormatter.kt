/*
 * Turns order fields into display values: a color resource for each BusiSection code, an
 * order-number label, a toast header, and option lines parsed from JSON array strings. The three
 * append methods add to the caller's list in place, one line per array element. Calling them in
 * turn therefore builds one combined option list in call order. The class keeps no state, so its
 * single injected instance can be shared.
 */
package com.norretix.kds.view.formatter

import android.content.Context
import com.norretix.kds.R
import com.norretix.kds.model.kds.OrderSummary
import com.norretix.kds.model.kds.json.response.DeliveryInfo
import com.norretix.kds.model.kds.model.BusiSection
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray

@Singleton
class OrderDisplayFormatter @Inject constructor() {

    /**
     * Any other result of fromCode gives null, so the return type is a nullable Int and callers
     * must handle a missing color.
     */
    fun parseColorIdByBusiSection(busiSection: String) = when (BusiSection.fromCode(busiSection)) {
        BusiSection.DIE_IN -> R.color.moderate_blue
        BusiSection.TAKEOUT -> R.color.light_orange
        BusiSection.EAT_IN -> R.color.light_green
        BusiSection.DELIVERY -> R.color.strong_cyan
        else -> null
    }
    
    /**
     * The first non-empty source wins: tab name, then pager code, then delivery phone number,
     * otherwise an empty string. For example, tabName "" and pagerCode "07" give the pager_code
     * string formatted with 7.
     */
    fun parseOrderNumByBusiSection(
        context: Context,
        tabName: String,
        pagerCode: String,
        deliveryInfo: DeliveryInfo?
    ) = when {
        tabName.isNotEmpty() -> context.getString(R.string.tab_name, tabName)
        // pagerCode must be numeric, since toInt throws NumberFormatException otherwise.
        pagerCode.isNotEmpty() -> context.getString(R.string.pager_code, pagerCode.toInt())
        deliveryInfo != null -> deliveryInfo.deliveryPhoneNumber
        else -> ""
    }

    /**
     * Unlike parseOrderNumByBusiSection, the choice follows the section code, not which field is
     * filled. For example, a DELIVERY order with no deliveryInfo gives an empty header.
     */
    fun parseToastMessageHeaderByBusiSection(
        context: Context,
        orderSummary: OrderSummary
    ): String {
        return when (BusiSection.fromCode(orderSummary.busiSection)) {
            BusiSection.DIE_IN -> {
                context.getString(R.string.table_type_message, orderSummary.tabName)
            }

            // Both sections share the pager-based header, and an empty pagerCode returns "" before
            // toInt is reached.
            BusiSection.TAKEOUT,
            BusiSection.EAT_IN -> {
                if (orderSummary.pagerCode.isNotEmpty()) {
                    context.getString(
                        R.string.take_out_type_message,
                        orderSummary.pagerCode.toInt()
                    )
                } else {
                    ""
                }
            }

            BusiSection.DELIVERY -> {
                orderSummary.deliveryInfo?.let {
                    context.getString(R.string.delivery_type_message, it.deliveryPhoneNumber)
                } ?: ""
            }

            else -> ""
        }
    }

    /**
     * Each element of the topping JSON array needs Name, AddSectionName and Qty, or org.json
     * throws JSONException. An empty string adds nothing.
     */
    fun appendToppingOptions(
        topping: String,
        menuOptions: MutableList<String>,
        qty: Int,
        multiplyQtyByCount: Boolean
    ) {
        if (topping.isEmpty()) {
            return
        }
        with(JSONArray(topping)) {
            repeat(length()) {
                val toppingObj = getJSONObject(it)
                // With multiplyQtyByCount, the topping Qty is scaled by the menu qty: Qty 2 on a
                // menu of qty 3 gives "<Name> <AddSectionName> x 6".
                menuOptions.add(
                    if (multiplyQtyByCount) {
                        "${toppingObj.getString(NAME)} ${toppingObj.getString(ADD_SECTION_NAME)} x ${
                            toppingObj.getInt(
                                QTY
                            ) * qty
                        }"
                    } else {
                        "${toppingObj.getString(NAME)} ${toppingObj.getString(ADD_SECTION_NAME)} x ${
                            toppingObj.getInt(
                                QTY
                            )
                        }"
                    }
                )
            }
        }
    }

    /**
     * Each set menu entry becomes a "Name x Qty" line, and its Qty is never scaled by the menu
     * quantity.
     */
    fun appendSetMenuOptions(setMenu: String, menuOptions: MutableList<String>) {
        if (setMenu.isEmpty()) {
            return
        }
        with(JSONArray(setMenu)) {
            repeat(this.length()) {
                val setMenuObj = this.getJSONObject(it)
                menuOptions.add("${setMenuObj.getString(NAME)} x ${setMenuObj.getInt(QTY)}")
            }
        }
    }

    /**
     * Each memo contributes only its Name, with no quantity.
     */
    fun appendKitchenMemoOptions(kitchenMemo: String, menuOptions: MutableList<String>) {
        if (kitchenMemo.isEmpty()) {
            return
        }
        with(JSONArray(kitchenMemo)) {
            repeat(this.length()) {
                val memoName = this.getJSONObject(it).getString(NAME)
                menuOptions.add(memoName)
            }
        }
    }

    /**
     * These are the JSON keys read from topping, set menu and memo objects, and org.json matches
     * them case-sensitively.
     */
    companion object {
        private const val NAME = "Name"
        private const val ADD_SECTION_NAME = "AddSectionName"
        private const val QTY = "Qty"
    }
}
