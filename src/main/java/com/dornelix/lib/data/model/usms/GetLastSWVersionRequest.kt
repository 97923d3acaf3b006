/*
 * Request with two nullable strings that default to "Android3" and "1" when omitted.
 */
package com.dornelix.lib.data.model.usms

data class GetLastSWVersionRequest(

	val SoftwareType: String? = "Android3",

	val MasterVersion: String? = "1"
)
