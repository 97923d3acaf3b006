package com.norretix.kds.config.data

/**
 * 기타 옵션 플래그 설정 - String 값 사용
 */
enum class OptionFlag(val value: String) {
    OFF("0"),
    ON("1");

    companion object {
        /**
         * Only exactly "1" counts as on; null, "0" and any other string read as off.
         */
        fun isOn(value: String?): Boolean = value == ON.value
        fun toValue(isOn: Boolean): String = if (isOn) ON.value else OFF.value
    }
}
