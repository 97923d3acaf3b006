package com.dornelix.lib.data.model.usms

/**
 * Body of the licence call that asks for a store's encrypted password.
 */
data class GetEncryptStore(

	val CompanyID: String
)
