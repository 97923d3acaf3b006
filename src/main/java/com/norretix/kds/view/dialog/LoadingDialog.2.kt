package com.norretix.kds.view.dialog

import android.content.Context

/** Shows a loading dialog while [block] runs and dismisses it when the block finishes or fails. */
suspend fun <T> Context.withLoadingDialog(message: String = "", block: suspend () -> T): T {
    val loadingDialog = LoadingDialog(this, message)
    loadingDialog.show()
    return try {
        block.invoke()
    } finally {
        // Runs in finally so the dialog is dismissed even when the block throws or is cancelled.
        loadingDialog.dismiss()
    }
}
