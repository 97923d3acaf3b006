/*
 * Immutable record of seven required non-null strings, named in upper case, with no defaults.
 */
package com.dornelix.lib.data.model.usms

data class LastSWVersion(

	val SOFTWARE_TYPE: String,

	val MASTER_VERSION: String,

	val SUB_VERSION: String,

	val VERSION_DESCRIPTION: String,

	val FILE_NAME: String,

	val SERVER_PATH_CODE: String,

	val SERVER_PATH_URL: String

)
