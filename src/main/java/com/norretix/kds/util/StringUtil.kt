package com.norretix.kds.util

/**
 * isNumeric rejects signs, spaces, decimal points and non-ASCII digits such as full-width ones.
 */
object StringUtil {
    /**
     * 로그 태그에 탭 위치 추가, e.g. "OrderSummaryViewPagerFragment[tab 0]".
     */
    fun getTabTag(tag: String, tabPosition: Int): String = "$tag[tab $tabPosition]"

    /**
     * True only for a non-empty string of ASCII digits.
     */
    fun isNumeric(value: String): Boolean = value.isNotEmpty() && value.all { it in '0'..'9' }
}
