/*
 * Checks the installed app version against the latest one reported by a USMS server, and offers a
 * download when they differ. getInstance hands out one shared object, and its init must run first
 * to store the activity, the version parts and a repository built over a Retrofit API.
 * checkAppVersion fetches the latest record on the IO dispatcher, then shows either a toast or an
 * update dialog. Confirming the dialog sends the server path and file name to updateAppVersion.
 */
package com.dornelix.lib.data.util.download

import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.dornelix.lib.R
import com.dornelix.lib.data.Configs
import com.dornelix.lib.data.api.usms.USMSApi
import com.dornelix.lib.data.model.usms.GetLastSWVersionRequest
import com.dornelix.lib.data.model.usms.LastSWVersion
import com.dornelix.lib.data.remote.RetrofitInstance
import com.dornelix.lib.data.repository.USMSRepositoryImpl
import com.dornelix.lib.data.util.log.DlogUtil
import com.dornelix.lib.data.util.log.LogHelper2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 앱 최신 버전 체크 및 다운로드를 담당하는 클래스
 */
class VersionCheckUtil{

    private var downloadController: DownloadController? = null
    internal lateinit var activity: AppCompatActivity
    private lateinit var versionSplit: List<String>
    private lateinit var masterVersion: String
    internal lateinit var currentVersion: String
    private lateinit var softwareType: String
    private lateinit var applicationId: String
    private lateinit var usmsApiUrl: String
    private lateinit var usmsRepositoryImpl: USMSRepositoryImpl
    private var timeOut: Long = 0

    companion object {
        private const val TAG = "VersionCheckUtil" // 로그 태그
        private var instance: VersionCheckUtil? = null

        /**
         * The first call creates the instance under a lock on the companion, and later calls
         * return that same object, so every caller shares the fields set by init.
         */
        fun getInstance(): VersionCheckUtil {
            return instance ?: synchronized(this) {
                instance ?: VersionCheckUtil().also { instance = it }
            }
        }
    }

    /**
     * Must run before checkAppVersion or updateAppVersion, because they read lateinit fields that
     * would otherwise throw UninitializedPropertyAccessException.
     */
    fun init(
        activity: AppCompatActivity, // 화면 액티비티
        currentVersion: String, // 현재 앱 버전
        softwareType: String, // 소프트웨어 타입
        applicationId: String, // 애플리케이션 ID
        usmsApiUrl: String = Configs.USMS_API_URL, // USMS API URL
        timeOut: Long = 10 // 네트워크 타임아웃
    ) {
        this.activity = activity
        this.versionSplit = currentVersion.split(".")
        // Needs at least two dot-separated parts: "2.3.15" gives masterVersion "2.3", while "2"
        // would throw IndexOutOfBoundsException.
        this.masterVersion = versionSplit[0] + "." + versionSplit[1]
        this.currentVersion = currentVersion
        this.softwareType = softwareType
        this.applicationId = applicationId
        this.usmsApiUrl = usmsApiUrl
        this.timeOut = timeOut
        // USMS Repository 초기화
        val usmsApi = RetrofitInstance.createWithMoshi(usmsApiUrl, USMSApi::class.java, timeOut)
        this.usmsRepositoryImpl = USMSRepositoryImpl(usmsApi)

        // 구성 요소 정의 로깅
        DlogUtil.i(TAG, """
            구성 요소 정의
            activity = $activity
            currentVersion = $currentVersion
            versionSplit = ${versionSplit}
            masterVersion = $masterVersion
            softwareType = $softwareType
            applicationId = $applicationId
            usmsApiUrl = $usmsApiUrl
            timeOut = $timeOut
            usmsRepositoryImpl = $usmsRepositoryImpl
        """.trimIndent())
    }

    // 1. 최신 버전 체크
    suspend fun checkAppVersion(){
        DlogUtil.d(TAG, "앱 버전 체크")
        // 최신 버전 API 통해서 받아옴
        val latestVersion = getLatestAppVersion()
        if(latestVersion != null){
            DlogUtil.d(TAG, "최신 앱 버전 = $latestVersion")
            // Compares with the text "null", not the Kotlin null value, so a record whose type
            // field holds that text is skipped without any message.
            if(latestVersion.SOFTWARE_TYPE != "null"){
                // The joined string is compared with the whole currentVersion: MASTER_VERSION
                // "2.3" with SUB_VERSION "16" gives "2.3.16", which differs from "2.3.15" and
                // leads to the update dialog.
                val latestVersionStr = latestVersion.MASTER_VERSION + "." + latestVersion.SUB_VERSION
                DlogUtil.d(TAG, "최신 버전 = $latestVersionStr, 현재 버전 = $currentVersion")
                if(latestVersionStr == currentVersion){
                    // 최신 버전이라고 토스트
                    DlogUtil.w(TAG, "같은 버전..")
                    Toast.makeText(activity,
                        activity.getString(R.string.toast_latest_version),
                        Toast.LENGTH_SHORT).show()
                } else{
                    DlogUtil.d(TAG, "버전 다름!")
                    // 버전이 만약 다르다면 다운로드 과정 실행
                    if(latestVersion.SERVER_PATH_URL != "null" &&
                            latestVersion.FILE_NAME != "null"){
                        // Switches to the main dispatcher because the dialog touches views.
                        // setCancelable(false) keeps the dialog open until a button is chosen, and
                        // the cancel button only closes it.
                        withContext(Dispatchers.Main){
                            // 버전이 다름을 사용자 안내 다이얼로그 노출
                            AlertDialog.Builder(activity)
                                .setTitle(R.string.update_popup_title)
                                .setMessage(activity.getString(R.string.update_popup_message,
                                    latestVersionStr, currentVersion))
                                .setCancelable(false)
                                .setNegativeButton(R.string.update_popup_cancel){ _, _ ->

                                }
                                .setPositiveButton(R.string.update_popup_confirm){_, _ ->
                                    updateAppVersion(latestVersion.SERVER_PATH_URL, latestVersion.FILE_NAME)
                                }
                                .show()
                        }

                    }

                }
            }

        }
    }

    // 최신 버전 정보 받아오는 코드
    private suspend fun getLatestAppVersion(): LastSWVersion? {
        DlogUtil.d(TAG, "최신 앱 버전 얻기")
        return withContext(Dispatchers.IO){
            try {
                val request = GetLastSWVersionRequest(
                    SoftwareType = softwareType,
                    MasterVersion = masterVersion
                )
                val response = usmsRepositoryImpl.getLastSWVersion(request)

                response.getOrNull().apply {
                    DlogUtil.i(TAG, "최신 앱 버전 = $this")
                }
            } catch (e: Exception) {
                DlogUtil.e(TAG, "최신 앱 버전 얻기 실패", e) // 최신 앱 버전 요청 중 오류 발생
                LogHelper2.getInstance().logError(TAG, e)
                null // 에러 발생 시 null 반환
            }
        }
    }

    // 다운로드 과정
    internal fun updateAppVersion(serverPathUrl: String, fileName: String) {
        DlogUtil.d(TAG, "앱 버전 업데이트")
        // 최신 버전 받아온게 있으면 다운로드 절차 실행
        val fullDownloadUrl = serverPathUrl + fileName
        // Each call builds a new DownloadController and replaces the reference to any earlier one.
        downloadController = DownloadController(activity, fullDownloadUrl, applicationId)
        downloadController?.enqueueDownload()
    }


}
