/*
 * Holds five strings that Gson reads from and writes to the JSON keys Item1 through Item5.
 */
package com.dornelix.lib.data.model.pos.kds

import com.google.gson.annotations.SerializedName

data class Pos(
    @SerializedName("Item1") val item1: String,
    @SerializedName("Item2") val item2: String,
    @SerializedName("Item3") val item3: String,
    @SerializedName("Item4") val item4: String,
    @SerializedName("Item5") val item5: String
)
