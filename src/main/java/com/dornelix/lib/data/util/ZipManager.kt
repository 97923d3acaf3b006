package com.dornelix.lib.data.util

import com.dornelix.lib.data.util.log.DlogUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import net.lingala.zip4j.ZipFile

object ZipManager {
    private const val TAG = "ZipManager"
    
    /**
     * 폴더를 ZIP 파일로 압축합니다.
     * 
     * @param zipFilePath ZIP 파일 경로
     * @param targetPath 압축할 폴더 경로
     */
    fun zipFolder(zipFilePath: String, targetPath: String) {
        // Any failure, including a missing folder, is only logged, so the caller gets no signal
        // that no archive was written.
        try {
            DlogUtil.d(TAG, "폴더 압축 시작")

            val zipFile = ZipFile(zipFilePath)
            val folderToAdd = File(targetPath)
        
            if (folderToAdd.exists() && folderToAdd.isDirectory) {
                zipFile.addFolder(folderToAdd)
                DlogUtil.i(TAG, "폴더 압축 완료. zipFilePath = $zipFilePath")
            } else {
                DlogUtil.w(TAG, "폴더가 존재하지 않거나 디렉토리가 아닙니다. targetPath = $targetPath")
            }

            DlogUtil.d(TAG, "폴더 압축 종료")
        } catch (e: Exception) {
            DlogUtil.e(TAG, "폴더 압축 실패", e)
        }
    }

    /**
     * ZIP 파일을 압축 해제합니다.
     * 
     * @param zipFilePath ZIP 파일 경로
     * @param targetPath 압축 해제할 디렉토리 경로
     * @throws Exception 압축 해제에 실패하면 기록한 뒤 다시 던집니다
     */
    fun unzip(zipFilePath: String, targetPath: String) {
        try {
            java.util.zip.ZipFile(zipFilePath).use { zip ->
                zip.entries().asSequence().forEach { entry ->
                    if (!entry.isDirectory) {
                        // An entry whose path would land outside targetPath, such as "../x",
                        // throws here and stops the whole extraction; files already written are
                        // left in place.
                        val outputFile = resolveEntryFile(targetPath, entry.name)
                        // An archive need not list its folders as entries of their own.
                        outputFile.parentFile?.mkdirs()
                        zip.getInputStream(entry).use { input ->
                            FileOutputStream(outputFile).use { output ->
                                input.copyTo(output)
                            }
                        }
                    } else {
                        resolveEntryFile(targetPath, entry.name).mkdirs()
                    }
                }
            }
        } catch (e: Exception) {
            DlogUtil.e(TAG, "압축 풀기 실패", e)
            // Unlike zipFolder, a failure is rethrown so callers can react to it.
            throw e
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks before the check. The separator is appended so
     * that a target "/data/out" does not accept "/data/outside/a". An entry resolving to the
     * target itself is allowed.
     */
    private fun resolveEntryFile(targetPath: String, entryName: String): File {
        val base = File(targetPath, "").canonicalFile
        val dest = File(targetPath, entryName).canonicalFile
        val basePath = base.path.let { if (it.endsWith(File.separator)) it else it + File.separator }
        if (dest != base && !dest.path.startsWith(basePath)) {
            throw IOException("압축 항목 경로가 대상 디렉토리를 벗어납니다: $entryName")
        }
        return dest
    }
}
