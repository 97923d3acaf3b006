package com.norretix.kds.config.data

/**
 * 토핑 수량 표시 방식
 */
enum class ToppingQtyMode(val value: String) {
    OPTION_ONLY("0"),        // 옵션/토핑 자체 수량만 표시
    OPTION_X_MENU("1");      // (옵션/토핑 수량 x 메뉴 수량) 형태로 표시

    companion object {
        /**
         * Null or unrecognised values fall back to OPTION_ONLY, the same as the settings default.
         */
        fun from(value: String?): ToppingQtyMode = entries.find { it.value == value } ?: OPTION_ONLY
    }
}
