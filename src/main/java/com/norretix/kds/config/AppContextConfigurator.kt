/*
 * Builds a Context whose resources follow the app settings. The configured language sets the
 * locale and layout direction, the configured device DPI is rounded up to a standard density
 * bucket, and font scale is fixed at 100 percent. The process-wide default locale also changes as
 * a side effect.
 */
package com.norretix.kds.config

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics

import com.norretix.kds.config.data.AppConfig
import com.norretix.kds.config.keystore.Language

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

// 구성에 맞게 컨텍스트를 설정하는 클래스
@Singleton
class AppContextConfigurator @Inject constructor(
    private val appConfig: AppConfig
) {

    /**
     * 구성이 적용된 새 Context를 반환합니다.
     */
    fun getNewContext(context: Context): Context {
        // An unknown language code falls back to the current default locale, so the default then
        // stays the same.
        val locale = localeOf(appConfig.language)

        // 기본 Locale 변경
        Locale.setDefault(locale)

        // 현재 구성의 사본 수정
        val newConfig = Configuration(context.resources.configuration).apply {
            setLocale(locale)
            setLayoutDirection(locale)
            // DPI 버킷 적용
            densityDpi = densityDpiBucket(appConfig.deviceDpi)
            // 폰트 크기 100%
            fontScale = 1.0f
        }

        // Callers must use the returned context, because the passed context keeps its old locale
        // and density.
        return context.createConfigurationContext(newConfig)
    }

    /**
     * 현재 구성의 Locale을 반환합니다.
     */
    fun currentLocale(): Locale = localeOf(appConfig.language)

    private fun localeOf(language: String): Locale =
        Language.fromCodeOrNull(language)?.locale ?: Locale.getDefault()

    /**
     * Rounds up to the next standard bucket. For example, 200 becomes 240 and 160 stays 160, while
     * zero, negative values and values above 640 pass through unchanged.
     */
    private fun densityDpiBucket(deviceDpi: Int): Int = when (deviceDpi) {
        in 1..160 -> DisplayMetrics.DENSITY_DEFAULT          // 160
        in 161..240 -> DisplayMetrics.DENSITY_HIGH           // 240
        in 241..320 -> DisplayMetrics.DENSITY_XHIGH          // 320
        in 321..480 -> DisplayMetrics.DENSITY_XXHIGH         // 480
        in 481..640 -> DisplayMetrics.DENSITY_XXXHIGH        // 640
        else -> deviceDpi
    }
}
