/*
 * Asks a remote service for the newest software version matching the type "Android4" and this
 * build's master version, then records it or acts on it. Both entry points build the same request
 * from masterVersion and run it on the IO dispatcher, where a failed result or an exception
 * becomes null. loadLatestAppVersion suspends the caller and stores the version description in
 * AppConfig. updateAppVersion starts its own coroutine on the activity's lifecycleScope, which
 * cancels with that lifecycle, and then either enqueues a download or shows a toast.
 */
package com.norretix.kds.util

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.norretix.kds.App
import com.norretix.kds.R
import com.norretix.kds.view.activity.BaseActivity
import com.norretix.kds.viewmodel.AppConfig
import com.dornelix.lib.data.Constants
import com.dornelix.lib.data.api.usms.USMSApi
import com.dornelix.lib.data.model.usms.GetLastSWVersionRequest
import com.dornelix.lib.data.remote.RetrofitInstance
import com.dornelix.lib.data.repository.USMSRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VersionCheckUtil(val activity: BaseActivity) {
    companion object {
        private const val TAG = "VersionCheckUtil"
    }
    /**
     * Assigned only when the server reports a different version that has a file, so reading it
     * before that throws.
     */
    private lateinit var downloadController: DownloadController
    /**
     * Created lazily on first request, so building this class opens no network client.
     */
    internal val usmsRepositoryImpl: USMSRepositoryImpl by lazy {
        USMSRepositoryImpl(
            RetrofitInstance.create(
                Constants.USMS_API_URL, USMSApi::class.java, 10L
            )
        )
    }
    private val currentVersion: String by lazy { "1.0.000.010" }
    private val versionSplit: List<String> by lazy { currentVersion.split(".") }
    internal val masterVersion: String by lazy { "${versionSplit[0]}.${versionSplit[1]}" }

    suspend fun loadLatestAppVersion() {
        DlogUtil.d(TAG, "최신 앱 버전 얻기")
        // A failed result and a caught exception both give null, which leaves AppConfig unchanged.
        val lastSWVersion = withContext(Dispatchers.IO) {
            try {
                val getLastSWVersionRequest = GetLastSWVersionRequest("Android4", masterVersion)
                usmsRepositoryImpl.getLastSWVersion(getLastSWVersionRequest).getOrNull()
            } catch (e: Exception) {
                App.getLogHelper().writeErrorWithWarn(TAG, "최신 앱 버전 얻기 실패. 예외 발생", e)
                null
            }
        }
        if (lastSWVersion != null) {
            AppConfig.updateLatestVersion(lastSWVersion.VERSION_DESCRIPTION)
            DlogUtil.d(TAG, "getLatestAppVersion: $lastSWVersion")
        }
    }

    fun updateAppVersion() {
        DlogUtil.d("앱 버전 업데이트")

        activity.lifecycleScope.launch() {

            try {

                val lastSWVersion = withContext(Dispatchers.IO) {
                    try {

                        val getLastSWVersionRequest = GetLastSWVersionRequest("Android4", masterVersion)
                        val result = usmsRepositoryImpl.getLastSWVersion(getLastSWVersionRequest)
                        result.getOrNull()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                if (lastSWVersion != null) {
                    Log.d(TAG, "checkAppVersion: lastSWVersion = $lastSWVersion")

                    // Compares against the literal text "null", not Kotlin null.
                    if (lastSWVersion.SOFTWARE_TYPE == "null") return@launch
                    // Exact string match, so a master "1.0" with sub "000.010" equals
                    // currentVersion. Any other value, including an older one, leads to a
                    // download.
                    if ((lastSWVersion.MASTER_VERSION + "." + lastSWVersion.SUB_VERSION) != currentVersion) {
                        DlogUtil.d("버전 다름!")

                        if (lastSWVersion.FILE_NAME != "null") {
                            // Joined with no separator, so SERVER_PATH_URL must already end in
                            // one.
                            val downloadUrl = lastSWVersion.SERVER_PATH_URL + lastSWVersion.FILE_NAME
                            downloadController = DownloadController(activity, downloadUrl)
                            downloadController.enqueueDownload()
                        }
                    } else {
                        DlogUtil.d("같은 버전")

                        Toast.makeText(
                            activity,
                            activity.getString(R.string.update_last_version_used),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (e: Exception) {
                // Errors from the toast or the download setup are only printed here.
                e.printStackTrace()
            }
        }
    }
}
