package com.dornelix.lib.data.util.log

// 동적 로거를 LoggerName을 통해 구분해야 한다.
enum class LoggerName {
    /**
     * Each name is used as a logback logger name, and ROOT selects the root logger.
     */
    ROOT,
    GENERAL,
    WEB,
    ERROR
}
