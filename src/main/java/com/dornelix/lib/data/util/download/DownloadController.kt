/*
 * Downloads a file with the system download manager and installs it as an APK once that download
 * completes. enqueueDownload derives the target path from the URL, registers a one-shot completion
 * receiver through showInstallOption, enqueues the request and shows a blocking progress dialog.
 * The receiver shares directoryPath, fileName and downloadId with enqueueDownload, so those fields
 * must be set before any broadcast arrives. A ".zip" download is first extracted with
 * ZipManager.unzip, and the APK expected inside is then installed.
 */
package com.dornelix.lib.data.util.download

import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.dornelix.lib.R
import com.dornelix.lib.data.util.ZipManager
import com.dornelix.lib.data.util.log.DlogUtil
import java.io.File

class DownloadController(
    private val activity: AppCompatActivity,
    private val downloadUrl: String,
    private val applicationId: String
) {
    companion object {
        const val TAG = "DownloadController"
        private const val FILE_BASE_PATH = "file://"
        private const val MIME_TYPE = "application/vnd.android.package-archive"
        private const val PROVIDER_PATH = ".provider"
    }

    /**
     * Non-cancelable while the download runs; only the completion receiver dismisses it.
     */
    private val dialog: ProgressDialog = ProgressDialog(activity).apply {
        setMessage(activity.getString(R.string.download_request_description))
    }

    /**
     * Both lateinit fields are set only in enqueueDownload and read later by the receiver, so the
     * receiver must not run before enqueueDownload.
     */
    private lateinit var directoryPath: String
    private lateinit var fileName: String
    /**
     * Stays -1 until the download is enqueued. Any broadcast whose ID differs from this value is
     * ignored.
     */
    private var downloadId: Long = -1L

    fun enqueueDownload() {
        // 다운로드 요소 정의
        directoryPath = "${activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/"
        // Takes the text after the last slash. For a URL ending in "/app-v2.zip", fileName is
        // "app-v2.zip".
        fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1)
        val destination = "$directoryPath$fileName"
        val destinationUri = Uri.parse(FILE_BASE_PATH + destination)
        val file = File(destination)

        DlogUtil.i(
            "다운로드 요소 정의\n"
                    + "directoryPath = $directoryPath\n"
                    + "fileName = $fileName\n"
                    + "destination = $destination\n"
                    + "destinationUri = $destinationUri\n"
                    + "file = $file"
        )

        // 파일 존재 시 삭제
        if (file.exists()) {
            // Clears a file left by an earlier run so the new download can be written to the same
            // path.
            file.delete()
        }

        // 다운로드 시작
        val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        DownloadManager.Request(Uri.parse(downloadUrl)).apply {
            setMimeType(MIME_TYPE)
            setTitle(activity.getString(R.string.download_request_title))
            setDescription(activity.getString(R.string.download_request_description))
            setDestinationUri(destinationUri)

            // 설치 기능 등록
            showInstallOption(destination, destinationUri)

            // 다운로드 시작
            DlogUtil.d("다운로드 시작")
            DlogUtil.d("다운로드 url = $downloadUrl")
            // The ID returned here is the one the receiver compares against EXTRA_DOWNLOAD_ID.
            downloadId = downloadManager.enqueue(this)
        }

        // 다운로드 진행 화면 표시
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun showInstallOption(
        destination: String,
        destinationUri: Uri
    ) {
        // 설치 리시버 설정
        val onComplete = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Another download's completion is not this one's.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) return
                DlogUtil.d("다운로드 완료")

                // 다운로드 다이얼로그 닫기
                if (dialog.isShowing) {
                    dialog.dismiss()
                }

                // 파일 이름과 확장자 분리 (점이 없으면 확장자는 빈 값)
                val name = fileName.substringBeforeLast('.')
                // "app-v2.zip" gives name "app-v2" and extension "zip". A name with no dot, such
                // as "update", gives an empty extension and takes the APK branch.
                val extension = fileName.substringAfterLast('.', "")
                DlogUtil.d("name = $name")
                DlogUtil.d("extension = $extension")

                // zip 파일인 경우 압축을 풀고 설치
                if (extension == "zip") {
                    try {
                        DlogUtil.d("zip 파일 압축 풀기")
                        // unzip logs and rethrows on failure. The catch below then unregisters the
                        // receiver without attempting an install.
                        ZipManager.unzip(destination, directoryPath)

                        // 설치
                        val unzippedDestination = "$directoryPath$name.apk"
                        val unzippedDestinationUri = Uri.parse(FILE_BASE_PATH + unzippedDestination)
                        installApk(context, unzippedDestination, unzippedDestinationUri)
                    } catch (e: Exception) {
                        DlogUtil.e("zip 파일 압축 풀기 실패", e)
                        // 리시버 해제 (설치까지 가지 않음)
                        context.unregisterReceiver(this)
                    }
                } else {
                    // APK 파일 설치
                    installApk(context, destination, destinationUri)
                }
            }

            private fun installApk(context: Context, destination: String, destinationUri: Uri) {
                try {
                    
                    // From API 24 the APK is shared through a content URI from the FileProvider
                    // whose authority is applicationId plus ".provider", granted read access for
                    // the installer.
                    val install = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val contentUri = FileProvider.getUriForFile(
                            context,
                            applicationId + PROVIDER_PATH,
                            File(destination)
                        )
                        
                        DlogUtil.d("apk 파일 실행. contentUri = $contentUri")
                        Intent(Intent.ACTION_VIEW).apply {
                            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or 
                                   Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                   Intent.FLAG_ACTIVITY_NEW_TASK
                            putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                            data = contentUri
                        }
                    } else {
                        DlogUtil.d("apk 파일 실행")
                        Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(
                                Uri.fromFile(File(destination)),
                                MIME_TYPE
                            )
                            // On older versions the raw file URI and the APK MIME type are passed
                            // directly.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        }
                    }

                    // 인텐트 실행
                    context.startActivity(install)
                } catch (e: Exception) {
                    DlogUtil.e("APK 파일 설치 실패", e)
                } finally {
                    // 리시버 해제
                    context.unregisterReceiver(this)
                }
            }
        }

        // API 33 이상에서는 플래그 추가
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(
                onComplete,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED
            )
        } else {
            activity.registerReceiver(
                onComplete,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
        }
    }
}
