/*
 * Converts POS library models (PosInfo, KitchenPrinterItem, Bas, Pos) into the app's own model
 * types, and turns the app's per-device KDS option back into the library's KDSOption. The KDS
 * option path runs in three steps: getKdsOptionByBasD copies a Bas row, getKdsOptionByDeviceId
 * parses that row's data20 as a JSON array and picks the entry whose MacAddress equals the device
 * ID, and getKdsOptionByKds maps the result to KDSOption. The object holds no mutable state, only
 * the JSON key constants shared by these steps.
 */
package com.norretix.kds.util.dataconverter

import com.norretix.kds.App
import com.norretix.kds.model.base.ConnectedPosInfo
import com.norretix.kds.model.base.KdsOptionByBasD
import com.norretix.kds.model.base.KdsOptionByMacAddress
import com.norretix.kds.model.base.KitchenPrinter
import com.norretix.kds.model.base.UpOrder
import com.dornelix.lib.data.model.pos.kds.Bas
import com.dornelix.lib.data.model.pos.kds.KDSOption
import com.dornelix.lib.data.model.pos.kds.KitchenPrinterItem
import com.dornelix.lib.data.model.pos.kds.Pos
import com.dornelix.lib.data.model.pos.kds.PosInfo

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 설정 데이터 변환 코드 Object
 */
object SettingDataConverter {
    /**
     * Classname
     */
    private const val TAG = "SettingDataConverter"

    /**
     * Constants(used JSON)
     */
    private const val KITCHEN_CODE = "KitchenCode"
    private const val KITCHEN_NAME = "KitchenName"
    /**
     * Key compared against deviceId to choose which array entry belongs to this device.
     */
    private const val MAC_ADDRESS = "MacAddress"

    /**
     * The keys from here down must all be present in the matched entry, because they are read with
     * getString or getInt, which throw JSONException when a key is missing.
     */
    private const val IS_FULL_SCREEN = "IsFullScreen"
    private const val IS_MAIN_SCREEN = "IsMainScreen"
    private const val USE_DID_PRO = "UseDIDPro"
    private const val USE_UP_ORDER= "UseUPOrder"
    private const val USE_KAKAO_ALIM= "UseKakaoAlim"
    private const val USE_FOOD_DELIVERY= "UseFoodDelivery"
    private const val USE_MENU_STATUS_FUNCTION= "UseMenuStatusFunction"
    private const val USE_COOKING_FUNCTION= "UseCookingFunction"
    private const val USE_ORDER_TYPE_FUNCTION= "UseOrderTypeFunction"
    private const val USE_SHOW_MAIN_TABLE_NUMBER= "UseShowMainTableNumber"
    private const val USE_AUTO_RUN = "UseAutoRun"
    private const val USE_NOTI_MESSAGE = "UseNotiMessage"
    private const val USE_TOPPING_X_MENU_QTY = "UseToppingXMenuQty"
    private const val LANGUAGE = "Language"
    /**
     * The layout keys and ADD_FONT_SIZE are read with getInt, so their values must convert to an
     * int or parsing fails.
     */
    private const val LAYOUT_ROW = "LayoutRow"
    private const val LAYOUT_COLUMN = "LayoutColumn"
    private const val ADD_FONT_SIZE = "AddFontSize"

    /**
     * 연결된 POS 정보
     *
     * @param posInfo [PosInfo]
     * @return [ConnectedPosInfo]
     */
    fun getConnectedPosInfo(posInfo: PosInfo): ConnectedPosInfo {
        // Copies the four fields one for one; only the name companyID changes to companyId.
        return ConnectedPosInfo(
            middlewareServer = posInfo.middlewareServer,
            companyId = posInfo.companyID,
            storeCode = posInfo.storeCode,
            posCode = posInfo.posCode
        )
    }

    /**
     * 주방 프린터
     *
     * @param kitchenPrinterItem [KitchenPrinterItem]
     * @return [KitchenPrinter]
     */
    fun getKitchenPrinter(kitchenPrinterItem: KitchenPrinterItem): KitchenPrinter {
        // The source fields are positional: item1 becomes the printer ID and item2 becomes the
        // printer name.
        return KitchenPrinter(
            kitchenPrinterId = kitchenPrinterItem.item1,
            kitchenPrinterName = kitchenPrinterItem.item2
        )
    }

    /**
     * KDS 옵션
     *
     * @param bas [Bas]
     * @return [KdsOptionByBasD]
     */
    fun getKdsOptionByBasD(bas: Bas): KdsOptionByBasD {
        // Copies every DATA column and HIDE unchanged; data20 is the field that
        // getKdsOptionByDeviceId later parses as JSON.
        return KdsOptionByBasD(
            basCode = bas.BAS_CODE,
            name = bas.NAME,
            data1 = bas.DATA1,
            data2 = bas.DATA2,
            data3 = bas.DATA3,
            data4 = bas.DATA4,
            data5 = bas.DATA5,
            data6 = bas.DATA6,
            data7 = bas.DATA7,
            data8 = bas.DATA8,
            data9 = bas.DATA9,
            data10 = bas.DATA10,
            data11 = bas.DATA11,
            data12 = bas.DATA12,
            data13 = bas.DATA13,
            data14 = bas.DATA14,
            data15 = bas.DATA15,
            data16 = bas.DATA16,
            data17 = bas.DATA17,
            data18 = bas.DATA18,
            data19 = bas.DATA19,
            data20 = bas.DATA20,
            hide = bas.HIDE
        )
    }

    /**
     * 배정된 KDS 옵션 변환
     *
     * @param kdsOptionByBasD KDS 옵션 목록([KdsOptionByBasD])
     * @param deviceId 디바이스 ID
     * @return [KdsOptionByMacAddress]
     */
    @Throws(JSONException::class)
    fun getKdsOptionByDeviceId(kdsOptionByBasD: KdsOptionByBasD, deviceId: String): KdsOptionByMacAddress? {
        // data20 must hold JSON array text; otherwise the constructor throws JSONException, which
        // propagates to the caller as declared by @Throws.
        val optionJSONArray = JSONArray(kdsOptionByBasD.data20)
        val optionCount = optionJSONArray.length()
        // Stays null unless the loop finds a matching entry, and that null is what drives the
        // not-found return below.
        var optionJsonObj: JSONObject? = null

        // Linear scan in array order; because of the break, the first entry with a matching
        // MacAddress wins when several share the same address.
        for (i in 0 until optionCount) {
            // Throws JSONException if an element is not a JSON object.
            val jsonObj = optionJSONArray.getJSONObject(i)
            // optString does not throw when the key is missing, so an entry without MacAddress is
            // simply not matched instead of aborting the scan.
            val macAddress = jsonObj.optString(MAC_ADDRESS)
            // Exact, case-sensitive string equality: "AA:BB" does not match "aa:bb".
            if (macAddress == deviceId) {
                optionJsonObj = jsonObj
                break
            }
        }

        // Covers an empty array and the case where no entry matches; the caller gets null plus a
        // warning log rather than an exception.
        if (optionJsonObj == null) {
            App.logHelper.writeW(TAG, "KDS 옵션을 찾을 수 없습니다. deviceId: $deviceId")
            return null
        }

        App.logHelper.writeI(TAG, "KDS 옵션을 찾았습니다. deviceId: $deviceId")

        // Example: with an array of two entries where only the second entry's MacAddress equals
        // deviceId, i=0 fails the check, i=1 matches and breaks, and every field below comes from
        // the second entry. macAddress is filled from deviceId, which equals the matched value.
        return KdsOptionByMacAddress(
            macAddress = deviceId,
            kitchenCode = optionJsonObj.getString(KITCHEN_CODE),
            kitchenName = optionJsonObj.getString(KITCHEN_NAME),
            isFullScreen = optionJsonObj.getString(IS_FULL_SCREEN),
            isMainScreen = optionJsonObj.getString(IS_MAIN_SCREEN),
            useDidPro = optionJsonObj.getString(USE_DID_PRO),
            useUpOrder = optionJsonObj.getString(USE_UP_ORDER),
            useKakaoAlim = optionJsonObj.getString(USE_KAKAO_ALIM),
            useFoodDelivery = optionJsonObj.getString(USE_FOOD_DELIVERY),
            useMenuStatusFunction = optionJsonObj.getString(USE_MENU_STATUS_FUNCTION),
            useCookingFunction = optionJsonObj.getString(USE_COOKING_FUNCTION),
            useOrderTypeFunction = optionJsonObj.getString(USE_ORDER_TYPE_FUNCTION),
            useShowMainTableNumber = optionJsonObj.getString(USE_SHOW_MAIN_TABLE_NUMBER),
            useAutoRun = optionJsonObj.getString(USE_AUTO_RUN),
            useNotiMessage = optionJsonObj.getString(USE_NOTI_MESSAGE),
            useToppingXMenuQty = optionJsonObj.getString(USE_TOPPING_X_MENU_QTY),
            language = optionJsonObj.getString(LANGUAGE),
            layoutRow = optionJsonObj.getInt(LAYOUT_ROW),
            layoutColumn = optionJsonObj.getInt(LAYOUT_COLUMN),
            addFontSize = optionJsonObj.getInt(ADD_FONT_SIZE)
        )
    }

    /**
     * UP Order
     *
     * @param pos [Pos]
     * @return [UpOrder]
     */
    fun getUpOrder(pos: Pos): UpOrder {
        // Positional mapping: item1 to item5 become the use flag, hot key, server, port and key-in
        // flag, in that order.
        return UpOrder(
            useUpOrder = pos.item1,
            upOrderHotKey = pos.item2,
            upOrderServer = pos.item3,
            upOrderPort = pos.item4,
            isKeyIn = pos.item5
        )
    }

    /**
     * 변환된 KDS 옵션
     *
     * @param kdsOptionByMacAddress KDS 옵션([KdsOptionByMacAddress])
     * @return [KDSOption]
     */
    fun getKdsOptionByKds(kdsOptionByMacAddress: KdsOptionByMacAddress): KDSOption {
        // Reverse of the parse in getKdsOptionByDeviceId: each property is copied unchanged into
        // the field whose name matches the JSON key used there.
        return KDSOption(
            MacAddress = kdsOptionByMacAddress.macAddress,
            KitchenCode =  kdsOptionByMacAddress.kitchenCode,
            KitchenName =  kdsOptionByMacAddress.kitchenName,
            IsFullScreen = kdsOptionByMacAddress.isFullScreen,
            IsMainScreen =  kdsOptionByMacAddress.isMainScreen,
            UseDIDPro =  kdsOptionByMacAddress.useDidPro,
            UseUPOrder =  kdsOptionByMacAddress.useUpOrder,
            UseKakaoAlim =  kdsOptionByMacAddress.useKakaoAlim,
            UseFoodDelivery =  kdsOptionByMacAddress.useFoodDelivery,
            UseMenuStatusFunction =  kdsOptionByMacAddress.useMenuStatusFunction,
            UseCookingFunction =  kdsOptionByMacAddress.useCookingFunction,
            UseOrderTypeFunction =  kdsOptionByMacAddress.useOrderTypeFunction,
            UseShowMainTableNumber =  kdsOptionByMacAddress.useShowMainTableNumber,
            UseAutoRun =  kdsOptionByMacAddress.useAutoRun,
            UseNotiMessage =  kdsOptionByMacAddress.useNotiMessage,
            UseToppingXMenuQty =  kdsOptionByMacAddress.useToppingXMenuQty,
            Language =  kdsOptionByMacAddress.language,
            LayoutRow =  kdsOptionByMacAddress.layoutRow,
            LayoutColumn =  kdsOptionByMacAddress.layoutColumn,
            AddFontSize =  kdsOptionByMacAddress.addFontSize
        )
    }
}
