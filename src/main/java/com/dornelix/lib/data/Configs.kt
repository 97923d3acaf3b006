/*
 * Holds the library's USMS API base URL and timeout, and logs the URL once when the object is
 * initialized.
 */
package com.dornelix.lib.data

import com.dornelix.lib.data.util.log.DlogUtil

object Configs {

    const val TAG = "Configs"

    @JvmField val USMS_API_URL: String = "http://api.vendor.example"

    const val USMS_TIMEOUT = 10L // USMS API 통신 타임아웃

    init {
        DlogUtil.i(TAG, "라이브러리 USMS API 서버 URL = $USMS_API_URL")
    }

    fun getUSMS_API_URL(): String = USMS_API_URL

}
