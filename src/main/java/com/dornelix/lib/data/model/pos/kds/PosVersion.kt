package com.dornelix.lib.data.model.pos.kds

/**
 * Only resultCode is mutable and defaults to empty, so it can be set after construction.
 */
data class PosVersion(
    val SWVersion: String,

    var resultCode:String=""
)
