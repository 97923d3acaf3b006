package com.norretix.kds.config.data

/**
 * 폰트 사이즈 설정 - String 값 사용
 */
enum class FontSize(val value: String) {
    SMALL("0"),
    MEDIUM("1"),
    LARGE("2");

    companion object {
        /**
         * Unknown or null values fall back to MEDIUM instead of failing.
         */
        fun from(value: String?): FontSize = entries.find { it.value == value } ?: MEDIUM
    }
}
