/*
 * Maps stored language codes to a Locale, falling back to Korean for unknown codes.
 */
package com.norretix.kds.config.keystore

import java.util.Locale

enum class Language(val code: String, val locale: Locale) {
    KOREAN("ko", Locale.KOREAN),
    ENGLISH("en", Locale.ENGLISH),
    JAPANESE("ja", Locale.JAPANESE),
    CHINESE("zh", Locale.CHINESE),
    /**
     * Only this entry carries a country as well as a language.
     */
    VIETNAMESE("vi", Locale("vi", "VN"));

    companion object {
        private val DEFAULT = KOREAN

        /**
         * Matching is exact, so "EN" or "en-US" returns null.
         */
        fun fromCodeOrNull(code: String): Language? =
            entries.firstOrNull { it.code == code }

        fun fromCode(code: String): Language =
            fromCodeOrNull(code) ?: DEFAULT
    }
}
