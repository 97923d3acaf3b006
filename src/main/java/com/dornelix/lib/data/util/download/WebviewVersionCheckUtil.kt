package com.dornelix.lib.data.util.download

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.dornelix.lib.R
import com.dornelix.lib.data.util.log.DlogUtil

class WebviewVersionCheckUtil(
    private val activity: AppCompatActivity,
    private val applicationId: String,
) {
    /**
     * Registered when this object is created, so it must be created before the activity starts,
     * as registerForActivityResult requires.
     */
    private val appSettingResultLauncher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // On return from the settings screen the permission is checked again. If it is still
            // denied, settings reopens, and this repeats until the user grants it; once granted,
            // the download starts.
            if (!checkInstallPermission()) {
                requestInstallPermission()
            } else {
                updateWebView()
            }
        }

    /**
     * 설치를 승인 체크 하는 함수.
     * 안드로이드 O 이상인 경우 runtime permission 체크가 필요함.
     */
    fun checkInstallPermission(): Boolean {
        // Below Android O, unknown-source installs are not a runtime permission, so they are
        // treated as allowed.
        val canReqPackageInstalls =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.packageManager.canRequestPackageInstalls()
            } else {
                true
            }
        DlogUtil.i(TAG, "설치 권한 = $canReqPackageInstalls")
        return canReqPackageInstalls
    }

    /**
     * 권한 요청 intent 발행해서 설치 권한을 설정하는 페이지로 이동
     * 설정 페이지에서 돌아오면 권한을 다시 확인하고, 없으면 다시 요청
     */
    fun requestInstallPermission() {
        DlogUtil.i(TAG, "설치 권한 요청")
        Intent().apply {
            action = Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
            // The package: URI opens the settings page for this app only, not the full list.
            data = Uri.parse("package:${activity.packageName}")
        }.also { intent ->
            Toast.makeText(
                activity,
                activity.getString(R.string.dialog_install_permission_message),
                Toast.LENGTH_SHORT
            ).show()
            // The result comes back to the launcher callback above, which checks the permission
            // again.
            appSettingResultLauncher.launch(intent)
        }
    }

    /**
     * 현재 사용자 기기의 Android System webview 버전을 확인하는 함수
     *
     * return 웹뷰 메이저 버전을 Int 값으로 반환
     * 만약 발생시, Exception 처리되어 null 반환
     */
    fun getWebViewMajorVersion(): Int? {
        return runCatching {
            // This throws when the WebView package is not installed. The failure is caught and the
            // function returns null.
            activity.packageManager.getPackageInfo("com.google.android.webview", 0).versionName
        }.mapCatching {
            // For example, "120.0.6099.43" gives 120. A non-numeric prefix throws and also gives
            // null. A null versionName gives null without a failure.
            it?.substringBefore(".")?.toInt()
        }.onFailure {
            DlogUtil.e(TAG, "웹뷰 버전 로드중 예외 발생", it)
        }.getOrNull().also {
            DlogUtil.i(TAG, "웹뷰 메이저 버전 = $it")
        }
    }

    /**
     * 웹뷰가 설치되어 있지 않을 경우 다이얼로그를 노출하는 함수
     * 확인 버튼 클릭시 어플리케이션 종료
     */
    fun showWebViewNotFountDialog() {
        // The dialog cannot be cancelled, so the only way out is confirming, which closes every
        // activity in the task.
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.webview_error_title))
            .setMessage(activity.getString(R.string.webview_not_found_message))
            .setCancelable(false)
            .setPositiveButton(R.string.webview_error_confirm) { _, _ ->
                activity.finishAffinity()
            }
            .show()
    }

    /**
     * 웹뷰 업데이트를 유도하는 다이얼로그를 노출하는 함수
     * 확인 버튼 클릭시 업데이트 진행
     * 취소 버튼 클릭시 어플리케이션 종료
     */
    fun showWebViewUpdateDialog() {
        // The dialog cannot be cancelled, so the user must either update or exit the app.
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.webview_update_title))
            .setMessage(activity.getString(R.string.webview_update_message))
            .setCancelable(false)
            .setNegativeButton(R.string.webview_update_cancel) { _, _ ->
                activity.finishAffinity()
            }
            .setPositiveButton(R.string.webview_update_confirm) { _, _ ->
                checkInstallPermissionAndDownload()
            }
            .show()
    }

    /**
     * Held in a field so the controller outlives the call that started the download.
     */
    private var downloadController: DownloadController? = null

    /**
     * 설치권한을 확인하고, 설치권한이 있으면 다운로드를 진행하며
     * 설치권한이 없을 경우 설치권한을 요청하는 함수.
     */
    fun checkInstallPermissionAndDownload() {
        if (checkInstallPermission()) {
            DlogUtil.d(TAG, "설치 권한 있음")
            updateWebView()
        } else {
            DlogUtil.d(TAG, "설치 권한 없음")
            requestInstallPermission()
        }
    }

    /**
     * 웹뷰 업데이트 파일의 다운로드를 시작하는 함수
     */
    fun updateWebView() {
        DlogUtil.d(TAG, "웹뷰 버전 업데이트")
        Log.d(TAG, "updateWebView. 다운로드")

        // Each call replaces any earlier controller reference with a new download.
        downloadController = DownloadController(
            activity,
            "https://downloads.example/files/android/pos/webview_138.zip",
            applicationId
        ).also {
            it.enqueueDownload()
        }
    }

    companion object {
        private const val TAG = "WebviewVersionCheckUtil"
    }
}
