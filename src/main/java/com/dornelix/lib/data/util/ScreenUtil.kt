/*
 * Screen and window helpers report pixel sizes, switch an AppCompatActivity or Dialog window into
 * immersive full screen, keep it there on older API levels, and set the requested orientation.
 * setFullScreen and the visibility listener both lead into setFullScreenWindow. That function uses
 * WindowInsetsController on API 30 and above, and legacy system UI flags below it. Registering the
 * listener makes a pre-API-30 window go back to full screen whenever its status bar reappears.
 */
package com.dornelix.lib.data.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.dornelix.lib.data.util.log.DlogUtil

/**
 * 프로그램이 사용할 수 있는 해상도(px) - SystemBar 제외 해상도
 */
fun getAvailableScreenSizePx(context: Context): ScreenSize {
    val availableDisplayMetrics = context.resources.displayMetrics
    return ScreenSize(
        width = availableDisplayMetrics.widthPixels,
        height = availableDisplayMetrics.heightPixels,
    )
}

/**
 * 디바이스에서 제공하는 해상도(px) - SystemBar 제외 해상도 & SystemBar 포함 해상도
 */
fun logPxScreenSize(context: Context) {
    val availableWidth = context.resources.displayMetrics.widthPixels
    val availableHeight = context.resources.displayMetrics.heightPixels

    var physicalWidth: Int
    var physicalHeight: Int

    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    // maximumWindowMetrics exists from API 30. Older releases read the real display metrics
    // instead, which include the system bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = windowManager.maximumWindowMetrics
        val bounds = windowMetrics.bounds
        physicalWidth = bounds.width()
        physicalHeight = bounds.height()
    } else {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        physicalWidth = displayMetrics.widthPixels
        physicalHeight = displayMetrics.heightPixels
    }

    DlogUtil.d("Available Screen Size (Exclude SystemBars): ${availableWidth} x ${availableHeight}")
    DlogUtil.d("Physical Screen Size (Include SystemBars): ${physicalWidth} x ${physicalHeight}")
}

/**
 * SystemBar visible/hidden 시 이벤트 관리
 *
 * 여기서 Activity 는 AppcompatActivity 여야 한다.
 */
fun <T> setOnSystemUiVisibilityChangeListener(screenType: T) {

    // Null, or any type other than AppCompatActivity or Dialog, leaves nothing registered.
    if (screenType == null) return
    val window = when (screenType) {
        is AppCompatActivity -> screenType.window
        is Dialog -> screenType.window
        else -> null
    }
    if (window == null) return

    // Only pre-API-30 windows get a listener; on API 30 and above this function registers nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                // Runs when the fullscreen bit is clear. For example, visibility 0 masks to 0 and
                // the window is re-hidden, while visibility 4 (SYSTEM_UI_FLAG_FULLSCREEN) masks to
                // 4 and nothing happens.
                setFullScreenWindow(window)
            }
        }
    }
}


/**
 * Full Screen Mode 적용 메소드
 *
 * - Android 11(API30) 이상 부터 새로운 Screen Mode 설정 메소드 제공
 *
 * 여기서 Activity 는 AppcompatActivity 여야 한다.
 */
fun <T> setFullScreen(screenType: T) {

    if (screenType == null) return

    val window = when (screenType) {
        is AppCompatActivity -> {
            // Only activities lose their support action bar; dialogs just get their window
            // resized.
            screenType.supportActionBar?.hide()
            screenType.window
        }

        is Dialog -> screenType.window
        else -> null
    }

    if (window != null) {
        setFullScreenWindow(window)
    }
}

/**
 * The window is stretched to match parent in both dimensions before the bars are hidden, so the
 * content can fill the area the bars give up.
 */
private fun setFullScreenWindow(window: Window?) {

    if (window == null) return
    window.setLayout(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
    )

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // 화면 해상도를 비율과 관계 없이 전체로 표시하도록 지시
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // If insetsController is null, the bars stay visible and only the layout and decor-fitting
        // changes apply.
        window.insetsController?.let { controller ->
            // 시스템 바를 숨기도록 설정
            controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())

            // 사용자가 화면을 스와이프할 때 시스템 바들이 잠시 나타났다가 자동으로 사라질 수 있는지 설정
            controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    } else {
        // Below API 30, this flag set hides both the status and navigation bars with sticky
        // immersion, so a swipe shows them only briefly.
        window.decorView.systemUiVisibility = (
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
            )
    }
}


fun setOrientation(activity: Activity, orientation: ORIENTATION) {
    // The when has no else branch, so it must cover every ORIENTATION case; adding a case means
    // adding a branch here.
    activity.requestedOrientation =
        when (orientation) {
            ORIENTATION.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            ORIENTATION.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            ORIENTATION.FULL_SENSOR -> ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
}
