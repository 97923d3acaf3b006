package com.norretix.kds.extensions

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController

/**
 * Hides the status and navigation bars (immersive mode).
 */
@Suppress("DEPRECATION")
fun Window.applyImmersiveMode() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Content is laid out behind the bars, so it fills the whole screen once they are hidden.
        setDecorFitsSystemWindows(false)
        // If the controller is null, nothing is hidden.
        insetsController?.apply {
            hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            // Swiping shows the bars only transiently; they hide again by themselves without
            // being re-applied here.
            systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    } else {
        // API 30 미만
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_IMMERSIVE)
    }
}

/**
 * 몰입형 모드 유지를 위한 리스너 설정: below API 30, immersive mode is applied again whenever the
 * system bars come back.
 */
fun Window.bindImmersiveModeGuard() {
    // SYSTEM_UI_FLAG_IMMERSIVE, unlike the sticky flag, lets a swipe clear these flags for good,
    // so this listener sets them again.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        @Suppress("DEPRECATION")
        decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                // 시스템 UI가 다시 보일 때 몰입형 모드 다시 설정
                applyImmersiveMode()
            }
        }
    }
}
