/*
 * Mutable pair of a result code and message, with the code defaulting to -1.
 */
package com.dornelix.lib.data.model.usms

data class CheckPasswordResult(

	var resultCode: Int = -1,

	var resultMessage: String = ""
)
