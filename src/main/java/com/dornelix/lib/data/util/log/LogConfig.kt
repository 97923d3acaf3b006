/*
 * Groups the target log file, an error flag and a logger name into one value.
 */
package com.dornelix.lib.data.util.log

/**
 * As a data class, equality and hashCode use all three fields, including the mutable logFileName.
 */
data class LogConfig(
    var logFileName: LogFileName,
    val isError: Boolean,
    val loggerName: LoggerName = LoggerName.ROOT
)
