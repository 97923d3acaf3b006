/*
 * Turns the JSON array held in a KdsOptionByBasD's data20 into the option record for one device.
 * resolveByDeviceId scans the array for the first object whose MacAddress equals the given id and
 * logs whether one was found. It then reads each setting by the key constants in the companion
 * object and passes them positionally to KdsOptionByMacAddress. Apart from the logger, no state is
 * kept between calls.
 */
package com.norretix.kds.mapper.resolver

import com.norretix.kds.log.Logger
import com.norretix.kds.model.base.data.KdsOptionByBasD
import com.norretix.kds.model.base.data.KdsOptionByMacAddress
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class KdsOptionResolver @Inject constructor(private val logger: Logger) {

    /**
     * Returns null only when no entry matches. Malformed JSON, a non-object element, or a matching
     * entry that lacks any read key makes org.json throw JSONException out of this method.
     */
    fun resolveByDeviceId(kdsOptionByBasD: KdsOptionByBasD, deviceId: String): KdsOptionByMacAddress? {
        val kdsOptions = JSONArray(kdsOptionByBasD.data20)

        // First entry whose MAC address matches the device id
        var optionObject: JSONObject? = null
        // The scan stops at the first match, so if entries 1 and 3 share a MAC address, only entry
        // 1 is used.
        for (i in 0 until kdsOptions.length()) {
            val candidate = kdsOptions.getJSONObject(i)
            // optString does not throw on a missing key, so an entry without MacAddress does not
            // abort the scan.
            if (candidate.optString(MAC_ADDRESS) == deviceId) {
                optionObject = candidate
                break
            }
        }

        if (optionObject == null) {
            logger.logGeneral(TAG, "$deviceId KDS 옵션을 찾을 수 없습니다")
            return null
        }

        logger.logGeneral(TAG, "$deviceId KDS 옵션을 찾았습니다")

        // These reads use getString, so every key is required. Flags and the language stay strings
        // and are not converted to Boolean.
        val kitchenCode = optionObject.getString(KITCHEN_CODE)
        val kitchenName = optionObject.getString(KITCHEN_NAME)
        val isFullScreen = optionObject.getString(IS_FULL_SCREEN)
        val isMainScreen = optionObject.getString(IS_MAIN_SCREEN)
        val useDidPro = optionObject.getString(USE_DID_PRO)
        val useUpOrder = optionObject.getString(USE_UP_ORDER)
        val useKakaoAlim = optionObject.getString(USE_KAKAO_ALIM)
        val useFoodDelivery = optionObject.getString(USE_FOOD_DELIVERY)
        val useMenuStatusFunction = optionObject.getString(USE_MENU_STATUS_FUNCTION)
        val useCookingFunction = optionObject.getString(USE_COOKING_FUNCTION)
        val useOrderTypeFunction = optionObject.getString(USE_ORDER_TYPE_FUNCTION)
        val useShowMainTableNumber = optionObject.getString(USE_SHOW_MAIN_TABLE_NUMBER)
        val useAutoRun = optionObject.getString(USE_AUTO_RUN)
        val useNotiMessage = optionObject.getString(USE_NOTI_MESSAGE)
        val useToppingXMenuQty = optionObject.getString(USE_TOPPING_X_MENU_QTY)
        val language = optionObject.getString(LANGUAGE)
        // getInt accepts a number or numeric text, such as 3 or "3". Anything else aborts the
        // whole resolve.
        val layoutRow = optionObject.getInt(LAYOUT_ROW)
        val layoutColumn = optionObject.getInt(LAYOUT_COLUMN)
        val addFontSize = optionObject.getInt(ADD_FONT_SIZE)

        // The arguments are positional. Swapping two values of the same type would still compile
        // but would store them in the wrong fields.
        return KdsOptionByMacAddress(
            deviceId, kitchenCode, kitchenName, isFullScreen, isMainScreen,
            useDidPro, useUpOrder, useKakaoAlim, useFoodDelivery, useMenuStatusFunction,
            useCookingFunction, useOrderTypeFunction, useShowMainTableNumber, useAutoRun,
            useNotiMessage, useToppingXMenuQty, language, layoutRow, layoutColumn, addFontSize
        )
    }

    companion object {
        private const val TAG = "KdsOptionResolver"

        /**
         * Key lookups are case-sensitive, so each constant must match the stored field name
         * exactly.
         */
        private const val MAC_ADDRESS = "MacAddress"
        private const val KITCHEN_CODE = "KitchenCode"
        private const val KITCHEN_NAME = "KitchenName"
        private const val IS_FULL_SCREEN = "IsFullScreen"
        private const val IS_MAIN_SCREEN = "IsMainScreen"
        private const val USE_DID_PRO = "UseDIDPro"
        private const val USE_UP_ORDER = "UseUPOrder"
        private const val USE_KAKAO_ALIM = "UseKakaoAlim"
        private const val USE_FOOD_DELIVERY = "UseFoodDelivery"
        private const val USE_MENU_STATUS_FUNCTION = "UseMenuStatusFunction"
        private const val USE_COOKING_FUNCTION = "UseCookingFunction"
        private const val USE_ORDER_TYPE_FUNCTION = "UseOrderTypeFunction"
        private const val USE_SHOW_MAIN_TABLE_NUMBER = "UseShowMainTableNumber"
        private const val USE_AUTO_RUN = "UseAutoRun"
        private const val USE_NOTI_MESSAGE = "UseNotiMessage"
        private const val USE_TOPPING_X_MENU_QTY = "UseToppingXMenuQty"
        private const val LANGUAGE = "Language"
        private const val LAYOUT_ROW = "LayoutRow"
        private const val LAYOUT_COLUMN = "LayoutColumn"
        private const val ADD_FONT_SIZE = "AddFontSize"
    }
}
