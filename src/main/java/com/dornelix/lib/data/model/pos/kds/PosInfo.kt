/*
 * Gson binds capitalized JSON keys to the middleware server, company, store and POS code strings.
 */
package com.dornelix.lib.data.model.pos.kds

import com.google.gson.annotations.SerializedName

data class PosInfo(
    @SerializedName("MiddlewareServer") val middlewareServer: String,
    @SerializedName("CompanyID") val companyID: String,
    @SerializedName("StoreCode") val storeCode: String,
    @SerializedName("PosCode") val posCode: String
)
