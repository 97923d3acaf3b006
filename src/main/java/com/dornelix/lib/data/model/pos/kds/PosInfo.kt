package com.dornelix.lib.data.model.pos.kds

/**
 * Every field is a required non-null string; there are no defaults, so callers must supply all
 * four.
 */
data class PosInfo(
    val MiddlewareServer: String,
    val CompanyID: String,
    val StoreCode: String,
    val PosCode: String
)
