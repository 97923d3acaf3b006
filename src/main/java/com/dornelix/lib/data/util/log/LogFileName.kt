package com.dornelix.lib.data.util.log

/**
 * Each value selects a separate log file by the kind of log.
 */
enum class LogFileName {
    LogFile,              // 일반 로그
    WebLogFile,           // WebView 로그
    ExceptionLogFile      // 예외 로그
}
