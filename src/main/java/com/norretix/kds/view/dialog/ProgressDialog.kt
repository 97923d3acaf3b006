package com.norretix.kds.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import com.norretix.kds.databinding.DialogProgressBinding

/**
 * A translucent full-screen progress dialog that keeps the system bars hidden while shown; an
 * empty message leaves the message view at its layout default visibility.
 */
class ProgressDialog(context: Context, message: String = "") : Dialog(context) {

    companion object {
        const val TAG = "ProgressDialog"
    }

    private lateinit var binding: DialogProgressBinding

    init {
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogProgressBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setCancelable(true)

        // A transparent window background lets only the inflated layout show, without the default
        // dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // message 있으면 적용
        if (message.isNotEmpty()) {
            binding.progressMessage.apply {
                text = message
                visibility = View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // 다이얼로그가 시작될 때 몰입형 모드 설정
        window?.let { window ->
            setImmersiveMode(window)
            // 몰입형 모드 유지를 위한 리스너 설정
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                @Suppress("DEPRECATION")
                window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                    if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        // 시스템 UI가 다시 보일 때 몰입형 모드 다시 설정
                        setImmersiveMode(window)
                    }
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun setImmersiveMode(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                // Swiping shows the bars only transiently; they hide again by themselves without
                // being re-applied here.
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // API 30 미만
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_IMMERSIVE)
        }
    }

    /**
     * Clearing the dim flag leaves the screen behind the dialog at full brightness.
     */
    fun removeDim(){
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
}
