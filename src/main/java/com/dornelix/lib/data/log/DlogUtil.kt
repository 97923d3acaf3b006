/*
 * Declares an empty logging singleton, marked deprecated, whose only member is a private tag.
 */
package com.dornelix.lib.data.log

@Suppress("unused")
@Deprecated("Temp Deprecated")
object DlogUtil {

    private const val TAG = "DlogUtil"
}
