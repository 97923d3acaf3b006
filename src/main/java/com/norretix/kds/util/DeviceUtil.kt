package com.norretix.kds.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * getAndroidDeviceId gives an empty string when ANDROID_ID is unavailable, so callers never see
 * null.
 */
object DeviceUtil {
    /**
     * ANDROID_ID identifies this device to the POS (sent as "MacAddress").
     */
    @SuppressLint("HardwareIds")
    fun getAndroidDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
