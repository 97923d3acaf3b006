package com.norretix.kds.util

import javax.inject.Inject

/**
 * 점으로 구분된 숫자 버전 비교
 */
class VersionComparator @Inject constructor() {

    /**
     * Compares part by part up to the parts of [min]; an exact match counts as meeting the minimum.
     * A non-numeric part, or a [current] with fewer parts than [min], throws.
     */
    fun isAtLeast(current: String, min: String): Boolean {
        val minVerAry: List<String> = min.split(".")
        val currentVerAry: List<String> = current.split(".")
        // 숫자끼리 형변환후 비교
        for (i in minVerAry.indices) {
            // Leading zeros do not count, so "1.05" equals "1.5". Parts of current past min are
            // ignored, so "1.2.9" meets "1.2".
            val minPart = minVerAry[i].toInt()
            val currentPart = currentVerAry[i].toInt()
            if (minPart > currentPart) {
                return false
            }
            if (minPart < currentPart) {
                return true
            }
        }
        return true
    }
}
