/*
 * Holds one set of kitchen display settings that Gson reads from JSON. Each PascalCase JSON key is
 * mapped onto a camelCase property by @SerializedName. The class has no logic of its own.
 */
package com.dornelix.lib.data.model.pos.kds

import com.google.gson.annotations.SerializedName

/**
 * Every Use and Is flag is typed String rather than Boolean, so Gson keeps whatever text the JSON
 * carries and callers must compare it themselves; addFontSize, layoutColumn and layoutRow are the
 * only Int fields.
 */
data class KDSOption(
    @SerializedName("AddFontSize") val addFontSize: Int,
    @SerializedName("IsFullScreen") val isFullScreen: String,
    @SerializedName("IsMainScreen") val isMainScreen: String,
    @SerializedName("KitchenCode") val kitchenCode: String,
    @SerializedName("KitchenName") val kitchenName: String,
    @SerializedName("Language") val language: String,
    @SerializedName("LayoutColumn") val layoutColumn: Int,
    @SerializedName("LayoutRow") val layoutRow: Int,
    @SerializedName("MacAddress") val macAddress: String,
    @SerializedName("UseAutoRun") val useAutoRun: String,
    @SerializedName("UseCookingFunction") val useCookingFunction: String,
    @SerializedName("UseDIDPro") val useDidPro: String,
    @SerializedName("UseFoodDelivery") val useFoodDelivery: String,
    @SerializedName("UseKakaoAlim") val useKakaoAlim: String,
    @SerializedName("UseMenuStatusFunction") val useMenuStatusFunction: String,
    @SerializedName("UseNotiMessage") val useNotiMessage: String,
    @SerializedName("UseOrderTypeFunction") val useOrderTypeFunction: String,
    @SerializedName("UseShowMainTableNumber") val useShowMainTableNumber: String,
    @SerializedName("UseToppingXMenuQty") val useToppingXMenuQty: String,
    @SerializedName("UseUPOrder") val useUpOrder: String
)
