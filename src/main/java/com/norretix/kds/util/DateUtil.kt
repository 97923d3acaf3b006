/*
 * Converts between epoch milliseconds and date text in the device's default locale and time zone,
 * and milliseconds to whole minutes. Each call builds its own SimpleDateFormat, so no formatter is
 * shared between threads.
 */
package com.norretix.kds.util

import com.dornelix.lib.data.util.log.DlogUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    private const val TAG = "DateUtil"
    private const val MINUTE_IN_MILLIS = 60_000L

    fun convertMilliSecsToDate(pattern: String, milliSecs: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(milliSecs))

    /**
     * A date that does not match the pattern gives 0.
     */
    fun convertDateToMilliSecs(pattern: String, date: String): Long =
        try {
            // Parsing stops where the pattern ends: with "HH:mm", "12:30 extra" still parses.
            SimpleDateFormat(pattern, Locale.getDefault()).parse(date)?.time ?: 0L
        } catch (e: ParseException) {
            DlogUtil.w(TAG, "날짜 변환 실패. date: $date, pattern: $pattern")
            0L
        }

    /**
     * Whole minutes, the remainder dropped.
     */
    fun convertMilliSecsToMinutes(milliSecs: Long): Int = (milliSecs / MINUTE_IN_MILLIS).toInt()
}
