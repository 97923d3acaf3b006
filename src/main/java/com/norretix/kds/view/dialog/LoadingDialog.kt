/*
 * Shows a non-cancelable dialog with no title, on a transparent window and with an optional
 * message, and applies immersive mode to its window each time it starts; withLoadingDialog wraps a
 * suspending block in such a dialog.
 */
package com.norretix.kds.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window

import com.norretix.kds.databinding.DialogProgressBinding
import com.norretix.kds.extensions.applyImmersiveMode
import com.norretix.kds.extensions.bindImmersiveModeGuard

/**
 * 메서드 실행 중 로딩 화면을 그려주는 dialog
 */
class LoadingDialog(
    context: Context,
    message: String = "",
) : Dialog(context) {
    private val binding: DialogProgressBinding
    init {
        binding = DialogProgressBinding.inflate(layoutInflater)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        setCancelable(false)
        window?.also {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        binding.progressMessage.text = message
        // An empty message hides the text with GONE, so the dialog shows no blank row under its
        // progress view.
        binding.progressMessage.visibility = if (message.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, so immersive mode is applied again each time the dialog is shown.
        window?.apply {
            applyImmersiveMode()
            bindImmersiveModeGuard()
        }
    }
}

/** Shows a loading dialog while [block] runs and dismisses it when the block finishes or fails. */
suspend fun <T> Context.withLoadingDialog(message: String = "", block: suspend () -> T): T {
    val loadingDialog = LoadingDialog(this, message)
    loadingDialog.show()
    // The finally dismisses the dialog whether block returns, throws or is cancelled, and the
    // result or exception still passes to the caller.
    return try {
        block.invoke()
    } finally {
        loadingDialog.dismiss()
    }
}
