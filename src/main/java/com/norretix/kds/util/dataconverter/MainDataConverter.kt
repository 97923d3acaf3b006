/*
 * Converts the POS library's KDSData, KDSInfo and KDSItem records into the app's OrderSummary
 * model and back, and turns OrderSummary fields into display text, color ids and a numeric group
 * state. convertKdsDataToOrderSummary copies the scalar fields and parses the memo, delivery and
 * more-information JSON strings through the private parse helpers. It then appends one
 * OrderSummaryInformation per KDSInfo and one OrderMenu per KDSItem. The two convert...ToKds...
 * methods copy those child records back field by field. The menu-option converters parse JSON
 * arrays into a list the caller supplies, and only the topping converter reads shared state,
 * SettingConfig.toppingMenuOptionQtyDisplay.
 */
package com.norretix.kds.util.dataconverter

import android.content.Context
import com.norretix.kds.R
import com.norretix.kds.model.kds.OrderMenu
import com.norretix.kds.model.kds.OrderSummary
import com.norretix.kds.model.kds.OrderSummaryInformation
import com.norretix.kds.model.kds.json.response.DeliveryInformation
import com.norretix.kds.model.kds.json.response.Memo
import com.norretix.kds.model.kds.json.response.MoreInformation
import com.norretix.kds.util.DlogUtil
import com.norretix.kds.viewmodel.SettingConfig
import com.dornelix.lib.data.model.pos.kds.KDSData
import com.dornelix.lib.data.model.pos.kds.KDSInfo
import com.dornelix.lib.data.model.pos.kds.KDSItem
import org.json.JSONArray
import org.json.JSONObject

object MainDataConverter {
    private const val TAG = "MainDataConverter"

    /**
     * JSON keys that parseDeliveryInformation reads from the deliveryInformation string; a missing
     * key becomes an empty string rather than an error.
     */
    private const val APP_NAME = "AppName"
    private const val APP_ORDER_NO = "AppOrderNo"
    private const val DELIVERY_ADDRESS = "DeliveryAddress"
    private const val DELIVERY_ADDRESS_DETAIL = "DeliveryAddressDetail"
    private const val DELIVERY_PHONE_NUMBER = "DeliveryPhoneNumber"
    private const val DELIVERY_MEMO = "DeliveryMemo"
    /**
     * JSON keys that parseMoreInformation reads from the moreInformation string.
     */
    private const val H_DATE = "HDate"
    private const val SALE_NUM = "SaleNum"
    private const val POS_CODE = "PosCode"

    /**
     * BusiSection codes that the when branches below match exactly; the first four are public so
     * other code can compare against them, while ORDER_SUMMARY_DELIVERY is used only inside this
     * object.
     */
    const val ORDER_SUMMARY_DIE_IN = "BS101"
    const val ORDER_SUMMARY_QUICK_SERVE = "BS102"
    const val ORDER_SUMMARY_TAKEOUT = "BS103"
    const val ORDER_SUMMARY_EAT_IN = "BS104"
    private const val ORDER_SUMMARY_DELIVERY = "BS105"

    /**
     * Keys read from each element of the topping and set-menu arrays with getString/getInt, so
     * they must be present; kitchen memo elements use only NAME.
     */
    private const val NAME = "Name"
    private const val QTY = "Qty"
    private const val ADD_SECTION_NAME = "AddSectionName"

    /**
     * convert KDSData to OrderSummary
     */
    fun convertKdsDataToOrderSummary(kdsData: KDSData): OrderSummary {
        // orderSummaryInformationProcessState takes the processState of the first KDSInfo, or an
        // empty string when informationList is empty; a malformed memo, delivery or
        // more-information string throws JSONException out of this call.
        val orderSummary = OrderSummary(
            idx = kdsData.IDX,
            hDate = kdsData.hDate,
            salesType = kdsData.salesType,
            busiSection = kdsData.busiSection,
            receiptKey = kdsData.receiptKey,
            checkLink = kdsData.checkLink,
            posCode = kdsData.posCode,
            pagerCode = kdsData.pagerCode,
            tabCode = kdsData.tabCode,
            tabName = kdsData.tabName,
            orderGroupNo = kdsData.orderGroupNo,
            orderState = kdsData.orderState,
            memoList = parseMemo(kdsData.memo),
            deliveryService = kdsData.deliveryService,
            deliveryInformation = parseDeliveryInformation(kdsData.deliveryInformation),
            moreInformation = parseMoreInformation(kdsData.moreInformation),
            orderStateDate = kdsData.orderStateDate,
            regDate = kdsData.regDate,
            modDate = kdsData.modDate,
            orderSummaryInformationProcessState = kdsData.informationList.firstOrNull()?.processState
                ?: "",
        )
        //orderSummaryInformationList add element
        for (kdsInfo in kdsData.informationList) {
            val orderSummaryInformation = OrderSummaryInformation(
                idx = kdsInfo.IDX,
                kitchenCode = kdsInfo.kitchenCode,
                callCnt = kdsInfo.callCnt,
                phoneNumber = kdsInfo.phoneNumber,
                processState = kdsInfo.processState,
                processStateDate = kdsInfo.processStateDate,
                modDate = kdsInfo.modDate
            )
            // Appends in informationList order, so index 0 is the entry whose processState was
            // copied above.
            orderSummary.orderSummaryInformationList.add(orderSummaryInformation)
        }
        //orderMenus add element
        for (kdsItem in kdsData.KDSItemList) {
            // OrderMenu fields mirror KDSItem one to one and convertOrderMenuToKdsItem copies them
            // back the same way, so a field added to one mapping has to be added to the other.
            val orderMenu = OrderMenu(
                idx = kdsItem.IDX,
                kitchenCode = kdsItem.kitchenCode,
                sno = kdsItem.sno,
                setItemSno = kdsItem.setitemSno,
                tno = kdsItem.tno,
                itemCode = kdsItem.itemCode,
                setItemCode = kdsItem.setItemCode,
                name = kdsItem.name,
                qty = kdsItem.qty,
                orderGroupNo = kdsItem.orderGroupNo,
                kitchenMemo = kdsItem.kitchenMemo,
                setMenu = kdsItem.setMenu,
                topping = kdsItem.topping,
                orderState = kdsItem.orderState,
                orderStateDate = kdsItem.orderStateDate,
                processState = kdsItem.processState,
                processStateDate = kdsItem.processStateDate,
                regDate = kdsItem.regDate,
                modDate = kdsItem.modDate
            )
            orderSummary.orderMenus.add(orderMenu)
        }

        return orderSummary
    }

    /**
     * parse memo from json to Memo list
     */
    private fun parseMemo(
        memo: String?
    ): List<Memo> {
        // A null or empty memo skips parsing and returns this empty list.
        val memoList = mutableListOf<Memo>()
        if (!memo.isNullOrEmpty()) {
            // A non-empty memo must be a JSON array of objects; any other text makes JSONArray or
            // getJSONObject throw JSONException.
            val memoJSONArray = JSONArray(memo)
            DlogUtil.d(TAG, "memoJSONArray: $memoJSONArray")
            for (i in 0 until memoJSONArray.length()) {
                val memoJSONObject = memoJSONArray.getJSONObject(i)
                // A missing "Memo" gives an empty string and a missing or non-numeric "Qty" gives
                // 0, so the element {"Memo":"x"} becomes Memo("x", 0).
                val memoItem = memoJSONObject.optString(
                    "Memo", ""
                )
                val qty = memoJSONObject.optInt(
                    "Qty", 0
                )
                memoList.add(
                    Memo(
                        memoItem,
                        qty
                    )
                )
            }
            DlogUtil.d(TAG, "memoList: $memoList")
        }
        return memoList
    }

    /**
     * parse deliveryInformation from json to DeliveryInformation
     */
    private fun parseDeliveryInformation(
        deliveryInformation: String?
    ): DeliveryInformation? {
        // Null or empty input returns null rather than an object of empty strings; non-empty input
        // must be a JSON object, or JSONObject throws JSONException.
        if (!deliveryInformation.isNullOrEmpty()) {
            val deliveryInformationJSONObject = JSONObject(deliveryInformation)
            // Because every key falls back to an empty string, even an object like {} yields a
            // DeliveryInformation, which makes parseOrderNumByBusiSection return its phone number
            // as an empty string.
            return DeliveryInformation(
                appName = deliveryInformationJSONObject.optString(
                    APP_NAME, ""
                ),
                appOrderNo = deliveryInformationJSONObject.optString(
                    APP_ORDER_NO, ""
                ),
                deliveryAddress = deliveryInformationJSONObject.optString(
                    DELIVERY_ADDRESS, ""
                ),
                deliveryAddressDetail = deliveryInformationJSONObject.optString(
                    DELIVERY_ADDRESS_DETAIL, ""
                ),
                deliveryPhoneNumber = deliveryInformationJSONObject.optString(
                    DELIVERY_PHONE_NUMBER, ""
                ),
                deliveryMemo = deliveryInformationJSONObject.optString(
                    DELIVERY_MEMO, ""
                )
            )
        }
        return null
    }

    /**
     * parse moreInformation from json to MoreInformation
     */
    private fun parseMoreInformation(
        moreInformation: String?
    ): MoreInformation? {
        // Same contract as parseDeliveryInformation: null or empty gives null, malformed JSON
        // throws, and absent keys become empty strings.
        if (!moreInformation.isNullOrEmpty()) {
            val moreInformationJSONObject = JSONObject(moreInformation)
            return MoreInformation(
                hDate = moreInformationJSONObject.optString(
                    H_DATE, ""
                ),
                saleNum = moreInformationJSONObject.optString(
                    SALE_NUM, ""
                ),
                posCode = moreInformationJSONObject.optString(
                    POS_CODE, ""
                )
            )
        }
        return null
    }

    /**
     * convert BusiSection to order type
     * @param busiSection BusiSection
     * @return order type
     */
    fun convertBusiSectionToOrderType(context: Context, busiSection: String): String =
        when (busiSection) {
            // Any code not listed, ORDER_SUMMARY_QUICK_SERVE included, gives an empty label.
            ORDER_SUMMARY_DIE_IN -> context.getString(R.string.type_die_in)
            ORDER_SUMMARY_TAKEOUT -> context.getString(R.string.type_takeout)
            ORDER_SUMMARY_EAT_IN -> context.getString(R.string.type_eat_in)
            ORDER_SUMMARY_DELIVERY -> context.getString(R.string.type_delivery)
            else -> ""
        }

    /**
     * parseColorIdByBusiSection
     * @param busiSection BusiSection
     * @return color resource id, or null for an unknown BusiSection
     */
    fun parseColorIdByBusiSection(busiSection: String): Int? =
        when (busiSection) {
            // Returns a color resource id, not a resolved color value; the caller resolves it, and
            // null signals a code with no color.
            ORDER_SUMMARY_DIE_IN -> R.color.moderate_blue
            ORDER_SUMMARY_TAKEOUT -> R.color.light_orange
            ORDER_SUMMARY_EAT_IN -> R.color.light_green
            ORDER_SUMMARY_DELIVERY -> R.color.strong_cyan
            else -> null
        }

    /**
     * parseOrderNumByBusiSection
     * @param tabName tabName
     * @return order number text
     */
    fun parseOrderNumByBusiSection(
        context: Context,
        tabName: String,
        pagerCode: String,
        deliveryInformation: DeliveryInformation?
    ): String =
        when {
            // Branches are tried in order, so a non-empty tabName wins even when pagerCode or
            // delivery information is also set; with tabName "" and pagerCode "07", the pager_code
            // string is formatted with 7.
            tabName.isNotEmpty() -> context.getString(R.string.tab_name, tabName)
            // pagerCode must hold a decimal integer; toInt throws NumberFormatException otherwise,
            // and leading zeros disappear from the output.
            pagerCode.isNotEmpty() -> context.getString(R.string.pager_code, pagerCode.toInt())
            // Returns the raw phone number without a format string, and it may itself be empty.
            deliveryInformation != null -> deliveryInformation.deliveryPhoneNumber
            else -> ""
        }

    /**
     * convert Order state to order group state
     * @param orderState order state
     * @param processState process state
     * @return order group state
     */
    fun convertOrderStateToOrderState(orderState: String, processState: String): Int =
        when (orderState) {
            "0" -> {
                // Results are 1, 2 or 3 for orderState "0", "2" and "4"; processState "4" raises
                // "0" and "2" to 3, and any other orderState gives 0. Example: ("2", "1") gives 2,
                // while ("2", "4") gives 3.
                if (processState == "4") 3
                else 1
            }

            "2" -> {
                if (processState == "4") 3
                else 2
            }

            "4" -> 3
            else -> 0
        }

    /**
     * parse header of toast message  by busiSection
     * @param context context
     * @param orderSummary order summary
     * @return header of toast message
     */
    fun parseToastMessageHeaderByBusiSection(
        context: Context,
        orderSummary: OrderSummary
    ): String =
        when (orderSummary.busiSection) {
            // Both codes share the pager message; with no pager code the header is empty, whereas
            // parseOrderNumByBusiSection would fall through to the other fields.
            ORDER_SUMMARY_TAKEOUT, ORDER_SUMMARY_EAT_IN -> {
                if (orderSummary.pagerCode.isNotEmpty()) {
                    // Same numeric precondition as parseOrderNumByBusiSection: a non-numeric
                    // pagerCode throws NumberFormatException.
                    context.getString(R.string.take_out_type_message, orderSummary.pagerCode.toInt())
                } else {
                    ""
                }
            }

            // An empty tabName still yields the table message, with an empty argument.
            ORDER_SUMMARY_DIE_IN -> context.getString(R.string.table_type_message, orderSummary.tabName)
            ORDER_SUMMARY_DELIVERY -> {
                // With no deliveryInformation the header is an empty string.
                orderSummary.deliveryInformation?.let {
                    context.getString(R.string.delivery_type_message, it.deliveryPhoneNumber)
                }?:""
            }

            else -> ""
        }

    /**
     * convert json string to menu option list
     * @param topping topping
     * @param menuOptions menu option list
     * @param qty qty
     */
    fun convertToppingToMenuOption(topping: String, menuOptions: MutableList<String>,qty: Int) {
        // An empty string adds nothing; otherwise entries are appended and the list is never
        // cleared, so calling the three converters on one list in turn accumulates all options.
        if (topping.isEmpty()) return
        val toppingJSONArray = JSONArray(topping)
        for (j in 0 until toppingJSONArray.length()) {
            // getString and getInt throw JSONException when a key is absent, unlike the opt calls
            // in the parsers, so one bad element aborts the call after the earlier elements have
            // already been added.
            val toppingJSONObject = toppingJSONArray.getJSONObject(j)
            // The setting is read for each element. With "1", the topping quantity is scaled by
            // the menu quantity: Name "A", AddSectionName "B", Qty 2 and qty 3 give "A B x 6". Any
            // other value gives "A B x 2".
            if (SettingConfig.toppingMenuOptionQtyDisplay == "1") {
                menuOptions.add(
                    toppingJSONObject.getString(NAME) + " " + toppingJSONObject.getString(
                        ADD_SECTION_NAME
                    ) + " x " + toppingJSONObject.getInt(QTY)*qty
                )
            } else {
                menuOptions.add(
                    toppingJSONObject.getString(NAME) + " " + toppingJSONObject.getString(
                        ADD_SECTION_NAME
                    ) + " x " + toppingJSONObject.getInt(QTY)
                )
            }
        }
    }

    /**
     * convert json string to menu option list
     * @param setMenu set menu
     * @param menuOptions menu option list
     */
    fun convertSetMenuToMenuOption(setMenu: String, menuOptions: MutableList<String>) {
        if (setMenu.isEmpty()) return
        val setMenuJSONArray = JSONArray(setMenu)
        for (j in 0 until setMenuJSONArray.length()) {
            val setMenuJSONObject = setMenuJSONArray.getJSONObject(j)
            // Each entry reads "Name x Qty", for example "A x 1"; unlike toppings, the menu
            // quantity is never applied here.
            menuOptions.add(
                setMenuJSONObject.getString(NAME) + " x " + setMenuJSONObject.getInt(QTY)
            )
        }
    }

    /**
     * convert json string to menu option list
     * @param kitchenMemo kitchen memo
     * @param menuOptions menu option list
     */
    fun convertKitchenMemoToMenuOption(kitchenMemo: String, menuOptions: MutableList<String>) {
        if (kitchenMemo.isEmpty()) return
        val kitchenMemoJSONArray = JSONArray(kitchenMemo)
        for (j in 0 until kitchenMemoJSONArray.length()) {
            val kitchenMemoJSONObject = kitchenMemoJSONArray.getJSONObject(j)
            // Only the name is kept, so kitchen memo entries carry no quantity.
            menuOptions.add(kitchenMemoJSONObject.getString(NAME))
        }
    }

    /**
     * convert OrderSummaryInformation to KDSInfo
     * @param orderSummaryInformation order summary information
     * @return KDSInfo
     */
    fun convertOrderSummaryInformationToKdsInfo(orderSummaryInformation: OrderSummaryInformation): KDSInfo {
        // Field-for-field inverse of the OrderSummaryInformation built in
        // convertKdsDataToOrderSummary.
        return KDSInfo(
            IDX = orderSummaryInformation.idx,
            kitchenCode = orderSummaryInformation.kitchenCode,
            callCnt = orderSummaryInformation.callCnt,
            phoneNumber = orderSummaryInformation.phoneNumber,
            processState = orderSummaryInformation.processState,
            processStateDate = orderSummaryInformation.processStateDate,
            modDate = orderSummaryInformation.modDate
        )
    }

    /**
     * convert OrderMenu to KDSItem
     * @param orderMenu order menu
     * @return KDSItem
     */
    fun convertOrderMenuToKdsItem(orderMenu: OrderMenu): KDSItem {
        // Inverse of the OrderMenu mapping in convertKdsDataToOrderSummary; the JSON strings
        // kitchenMemo, setMenu and topping pass through unparsed.
        return KDSItem(
            IDX = orderMenu.idx,
            kitchenCode = orderMenu.kitchenCode,
            sno = orderMenu.sno,
            setitemSno = orderMenu.setItemSno,
            tno = orderMenu.tno,
            itemCode = orderMenu.itemCode,
            setItemCode = orderMenu.setItemCode,
            name = orderMenu.name,
            qty = orderMenu.qty,
            orderGroupNo = orderMenu.orderGroupNo,
            kitchenMemo = orderMenu.kitchenMemo,
            setMenu = orderMenu.setMenu,
            topping = orderMenu.topping,
            orderState = orderMenu.orderState,
            orderStateDate = orderMenu.orderStateDate,
            processState = orderMenu.processState,
            processStateDate = orderMenu.processStateDate,
            regDate = orderMenu.regDate,
            modDate = orderMenu.modDate
        )
    }
}
