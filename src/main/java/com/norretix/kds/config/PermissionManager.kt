package com.norretix.kds.config

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norretix.kds.R
import com.norretix.kds.util.ToastUtil
import dagger.hilt.android.qualifiers.ActivityContext
import javax.inject.Inject

/**
 * 앱 기능에 필요한 권한 확인: 로그 폴더용 외부 저장소, 부팅 시 자동 시작용 다른 앱 위에 표시
 */
class PermissionManager @Inject constructor(
    @ActivityContext private val actContext: Context
) {
    companion object {
        /**
         * Identifies this request in onRequestPermissionsResult. Any value unique within the
         * activity works.
         */
        private const val REQUEST_CODE_RUNTIME_PERMISSION = 1000

        /**
         * The log folder lies in shared external storage; from Android 11 on these permissions no
         * longer grant that access, so they are asked up to Android 10 only.
         */
        private val STORAGE_PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    fun checkPermissions() {
        val deniedPermissions = STORAGE_PERMISSIONS.filter {
            ContextCompat.checkSelfPermission(actContext, it) != PackageManager.PERMISSION_GRANTED
        }
        // The denied list is built on every version but used only up to Q.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && deniedPermissions.isNotEmpty()) {
            ToastUtil.showShortToast(actContext, actContext.getString(R.string.need_to_runtime_permission))
            // The cast needs an Activity, which @ActivityContext supplies. The answer arrives
            // after this method returns.
            ActivityCompat.requestPermissions(
                actContext as Activity, deniedPermissions.toTypedArray(), REQUEST_CODE_RUNTIME_PERMISSION
            )
        }

        // 부팅 후 백그라운드에서 화면을 시작하려면 다른 앱 위에 표시 권한이 필요
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(actContext)) {
            ToastUtil.showShortToast(actContext, actContext.getString(R.string.need_to_overlay_permission))
            // This opens the settings page for this package. The overlay check runs again only on
            // the next checkPermissions call.
            actContext.startActivity(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${actContext.packageName}"))
            )
        }
    }
}
