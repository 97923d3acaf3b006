package com.norretix.kds.config.data

/**
 * 뷰 모드 설정 - String 값 사용
 */
enum class ViewMode(val value: String) {
    PAGING("0"),
    SCROLL("1");

    companion object {
        /**
         * Null or unrecognised values fall back to PAGING, matching DEF_VIEW_MODE.
         */
        fun from(value: String?): ViewMode = entries.find { it.value == value } ?: PAGING
    }
}
