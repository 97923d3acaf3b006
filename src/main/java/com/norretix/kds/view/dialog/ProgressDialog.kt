/*
 * A progress dialog with no title bar and a transparent window background. It can show a message
 * and keeps the screen in immersive mode while it is shown. The constructor builds the whole view.
 * onStart reapplies immersive mode each time the dialog starts. Callers can use removeDim to stop
 * the screen behind it from darkening.
 */
package com.norretix.kds.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.norretix.kds.databinding.DialogProgressBinding
import com.norretix.kds.extensions.applyImmersiveMode
import com.norretix.kds.extensions.bindImmersiveModeGuard

class ProgressDialog(context: Context, message: String = "") : Dialog(context) {

    companion object {
        const val TAG = "ProgressDialog"
    }

    private lateinit var binding: DialogProgressBinding

    init {
        // The title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogProgressBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setCancelable(true)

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
            window.applyImmersiveMode()
            // 몰입형 모드 유지를 위한 리스너 설정
            window.bindImmersiveModeGuard()
        }
    }

    fun removeDim(){
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
}
