/*
 * Holds a software version string that Gson reads from the JSON key SWVersion.
 */
package com.dornelix.lib.data.model.pos.kds

import com.google.gson.annotations.SerializedName

data class PosVersion(
    @SerializedName("SWVersion") val swVersion: String,

    var resultCode:String=""
)
