/*
 * Declares the logging contract: text entries and throwable-based error entries.
 */
package com.norretix.kds.log

interface Logger {
    fun logGeneral(tag: String, message: String)
    fun logError(tag: String, exception: Throwable)
}
