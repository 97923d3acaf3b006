/*
 * Converts between the library's KDS records (KDSData, KDSInfo, KDSItem) and the app's order
 * models. toOrderSummary copies the order header, its info entries and its item lines field by
 * field. It parses three JSON-string fields through private helpers that read the key constants
 * declared at the top. toKdsInfo and toKdsItem go the other way for single info entries and menu
 * lines. getOrderStateLabel stands apart and combines an order state code with a process state
 * into a display label.
 */
package com.norretix.kds.mapper

import com.norretix.kds.model.kds.OrderMenu
import com.norretix.kds.model.kds.OrderSummary
import com.norretix.kds.model.kds.OrderSummaryInfo
import com.norretix.kds.model.kds.json.response.DeliveryInfo
import com.norretix.kds.model.kds.json.response.Memo
import com.norretix.kds.model.kds.json.response.MoreInfo
import com.norretix.kds.model.kds.model.OrderStateLabel
import com.norretix.kds.model.kds.model.OrderSummaryStateCode
import com.norretix.kds.model.kds.model.ProcessStateCode
import com.dornelix.lib.data.model.pos.kds.KDSData
import com.dornelix.lib.data.model.pos.kds.KDSInfo
import com.dornelix.lib.data.model.pos.kds.KDSItem

import org.json.JSONArray
import org.json.JSONObject

/**
 * Keys read from the deliveryInformation JSON object by parseDeliveryInfo; a missing key yields an
 * empty string rather than an error.
 */
private const val APP_NAME = "AppName"
private const val APP_ORDER_NO = "AppOrderNo"
private const val DELIVERY_ADDRESS = "DeliveryAddress"
private const val DELIVERY_ADDRESS_DETAIL = "DeliveryAddressDetail"
private const val DELIVERY_PHONE_NUMBER = "DeliveryPhoneNumber"
private const val DELIVERY_MEMO = "DeliveryMemo"

/**
 * Keys read from the moreInformation JSON object by parseMoreInfo; all three values are read as
 * strings.
 */
private const val H_DATE = "HDate"
private const val SALE_NUM = "SaleNum"
private const val POS_CODE = "PosCode"

/**
 * Keys of each element in the memo JSON array: a missing Memo gives "" and a missing or
 * non-numeric Qty gives 0.
 */
private const val MEMO = "Memo"
private const val QTY = "Qty"

/**
 * Builds new lists and parsed objects; the receiver KDSData is only read, never modified.
 */
fun KDSData.toOrderSummary(): OrderSummary {

    // Copies each info entry one-for-one; list order is kept, which processState below
    // depends on.
    val informations = this.informationList.map { kdsInfo ->
        OrderSummaryInfo(
            idx = kdsInfo.IDX,
            kitchenCode = kdsInfo.kitchenCode,
            callCnt = kdsInfo.callCnt,
            phoneNumber = kdsInfo.phoneNumber,
            processState = kdsInfo.processState,
            processStateDate = kdsInfo.processStateDate,
            modDate = kdsInfo.modDate
        )
    }
    
    // Item lines keep their source order; the library's setitemSno spelling is mapped to
    // setItemSno, the reverse of what toKdsItem does.
    val orderMenus = this.KDSItemList.map { kdsItem ->
        OrderMenu(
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
    }

    // memo, deliveryInformation and moreInformation arrive as JSON strings and are parsed here;
    // malformed JSON throws a JSONException out of this mapper. processState takes the first
    // info entry's state, or "" when there are none.
    return OrderSummary(
        idx = this.IDX,
        hDate = this.hDate,
        salesType = this.salesType,
        busiSection = this.busiSection,
        receiptKey = this.receiptKey,
        checkLink = this.checkLink,
        posCode = this.posCode,
        pagerCode = this.pagerCode,
        tabCode = this.tabCode,
        tabName = this.tabName,
        orderGroupNo = this.orderGroupNo,
        orderState = this.orderState,
        memo = this.memo.parseMemo(),
        deliveryService = this.deliveryService,
        deliveryInfo = this.deliveryInformation.parseDeliveryInfo(),
        moreInfo = this.moreInformation.parseMoreInfo(),
        orderStateDate = this.orderStateDate,
        regDate = this.regDate,
        modDate = this.modDate,
        orderSummaryInfos = informations,
        orderMenus = orderMenus,
        processState = informations.firstOrNull()?.processState ?: ""
    )
}

// memo 문자열 JSON 배열 파싱
private fun String?.parseMemo(): List<Memo> {
    // Null and empty both give an empty list, so OrderSummary.memo is never null; a
    // whitespace-only string is not caught here and goes on to the JSONArray parser.
    if (isNullOrEmpty()) return emptyList()
    return buildList {
        val jsonArray = JSONArray(this@parseMemo)
        // Example: [{"Memo":"no onion","Qty":2},{"Qty":1}] yields two Memo entries, the second
        // with memo "" and qty 1.
        for (i in 0 until jsonArray.length()) {
            // getJSONObject throws if an element is not an object, such as a bare string, so the
            // whole mapping fails instead of skipping that element.
            val memoObject = jsonArray.getJSONObject(i)
            add(
                Memo(
                    memo = memoObject.optString(MEMO, ""),
                    qty = memoObject.optInt(QTY, 0)
                )
            )
        }
    }
}

// deliveryInformation 문자열 JSON 파싱
private fun String?.parseDeliveryInfo(): DeliveryInfo? {
    // Unlike parseMemo, absent input gives null rather than an empty value, so
    // OrderSummary.deliveryInfo may be null.
    if (isNullOrEmpty()) return null

    // The text must be a JSON object; an array or other JSON value makes the JSONObject
    // constructor throw a JSONException.
    val json = JSONObject(this)
    // Every field falls back to "" when its key is absent, so a present but empty object "{}"
    // still yields a non-null DeliveryInfo.
    return DeliveryInfo(
        appName = json.optString(APP_NAME, ""),
        appOrderNo = json.optString(APP_ORDER_NO, ""),
        deliveryAddress = json.optString(DELIVERY_ADDRESS, ""),
        deliveryAddressDetail = json.optString(DELIVERY_ADDRESS_DETAIL, ""),
        deliveryPhoneNumber = json.optString(DELIVERY_PHONE_NUMBER, ""),
        deliveryMemo = json.optString(DELIVERY_MEMO, "")
    )
}

// moreInformation 문자열 JSON 파싱
private fun String?.parseMoreInfo(): MoreInfo? {
    // Follows the same null-on-null-or-empty rule as parseDeliveryInfo.
    if (isNullOrEmpty()) return null

    val json = JSONObject(this)
    // optString returns the text form of non-string values, so a numeric SaleNum such as 12 comes
    // back as "12".
    return MoreInfo(
        hDate = json.optString(H_DATE, ""),
        saleNum = json.optString(SALE_NUM, ""),
        posCode = json.optString(POS_CODE, "")
    )
}

/**
 * Example: an orderState that resolves to NEW gives RECOVERY when processState resolves to
 * RESTORED, and NEW for any other process state.
 */
fun getOrderStateLabel(orderState: String, processState: String): OrderStateLabel {

    // Restoration only changes the NEW and ADD results; a RECOVERY order state stays RECOVERY
    // whatever the process state is.
    val isRecovery = ProcessStateCode.fromCode(processState) == ProcessStateCode.RESTORED

    // Any resolved order state other than the three listed falls through to NONE.
    return when (OrderSummaryStateCode.fromCode(orderState)) {
        OrderSummaryStateCode.NEW -> if (isRecovery) OrderStateLabel.RECOVERY else OrderStateLabel.NEW
        OrderSummaryStateCode.ADD -> if (isRecovery) OrderStateLabel.RECOVERY else OrderStateLabel.ADD
        OrderSummaryStateCode.RECOVERY -> OrderStateLabel.RECOVERY
        else -> OrderStateLabel.NONE
    }
}

/**
 * Inverse of the info mapping in toOrderSummary, so a round trip keeps all seven copied fields.
 */
fun OrderSummaryInfo.toKdsInfo(): KDSInfo = KDSInfo(
    IDX = this.idx,
    kitchenCode = this.kitchenCode,
    callCnt = this.callCnt,
    phoneNumber = this.phoneNumber,
    processState = this.processState,
    processStateDate = this.processStateDate,
    modDate = this.modDate,
)

/**
 * Reverse of the item mapping in toOrderSummary; setItemSno goes back into the library field
 * setitemSno, and all nineteen copied fields survive a round trip.
 */
fun OrderMenu.toKdsItem(): KDSItem = KDSItem(
    IDX = this.idx,
    kitchenCode = this.kitchenCode,
    sno = this.sno,
    setitemSno = this.setItemSno,
    tno = this.tno,
    itemCode = this.itemCode,
    setItemCode = this.setItemCode,
    name = this.name,
    qty = this.qty,
    orderGroupNo = this.orderGroupNo,
    kitchenMemo = this.kitchenMemo,
    setMenu = this.setMenu,
    topping = this.topping,
    orderState = this.orderState,
    orderStateDate = this.orderStateDate,
    processState = this.processState,
    processStateDate = this.processStateDate,
    regDate = this.regDate,
    modDate = this.modDate,
)
