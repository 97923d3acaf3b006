/*
 * Pairs two strings that Gson maps from the JSON keys Item1 and Item2.
 */
package com.dornelix.lib.data.model.pos.kds

import com.google.gson.annotations.SerializedName

data class KitchenPrinterItem(
    @SerializedName("Item1") val item1: String,
    @SerializedName("Item2") val item2: String
)
