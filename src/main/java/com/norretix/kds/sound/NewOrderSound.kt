package com.norretix.kds.sound

import com.norretix.kds.R
import com.norretix.kds.config.keystore.Language

/**
 * 신규 주문 알림음. [Language] 별로 1:1 대응하며 로드할
 * raw 리소스를 함께 들고 있다.
 */
enum class NewOrderSound(val language: Language, val rawResId: Int) {
    /**
     * Each entry pairs one Language with its own raw resource; adding a language without an entry
     * falls back to KOREAN.
     */
    KOREAN(Language.KOREAN, R.raw.sound_new_order),
    ENGLISH(Language.ENGLISH, R.raw.sound_new_order_eng),
    CHINESE(Language.CHINESE, R.raw.sound_new_order_chi),
    JAPANESE(Language.JAPANESE, R.raw.sound_new_order_jap),
    VIETNAMESE(Language.VIETNAMESE, R.raw.sound_new_order_vie),
    ;

    /**
     * Lookup matches on the language field, not on the enum name.
     */
    companion object {
        /** [language]에 맞는 사운드를 고른다. 없으면 한국어로 폴백. */
        fun forLanguage(language: Language): NewOrderSound =
            entries.firstOrNull { it.language == language } ?: KOREAN
    }
}
