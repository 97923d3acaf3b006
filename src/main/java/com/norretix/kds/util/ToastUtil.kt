/*
 * Shows message as a short toast through the given context.
 */
package com.norretix.kds.util

import android.content.Context
import android.widget.Toast

object ToastUtil {
    fun showShortToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
