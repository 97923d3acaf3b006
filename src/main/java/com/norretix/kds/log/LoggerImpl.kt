package com.norretix.kds.log

import com.dornelix.lib.data.util.log.DlogUtil
import com.dornelix.lib.data.util.log.LogConfig
import com.dornelix.lib.data.util.log.LogFileName
import com.dornelix.lib.data.util.log.LogHelper2
import com.dornelix.lib.data.util.log.LoggerName

import javax.inject.Inject
import javax.inject.Singleton

/**
 * 애플리케이션 전반에서 사용되는 로깅 시스템을 관리하는 클래스
 *
 * 주요 기능:
 * - 일반 로그와 에러 로그를 별도 파일로 관리
 *
 * @property logHelper 실제 로그 파일 작성을 담당하는 헬퍼 객체
 */
@Singleton
class LoggerImpl @Inject constructor() : Logger {
    /**
     * The shared LogHelper2 instance is initialized here with two configs, general and error, each
     * tied to its own log file.
     */
    private val logHelper = LogHelper2.getInstance().apply {
        initialize(
            projectName = "UPKDS_LOG",
            logConfigs = arrayOf(
                LogConfig(LogFileName.LogFile, false, LoggerName.GENERAL),
                LogConfig(
                    LogFileName.ExceptionLogFile,
                    true,
                    LoggerName.ERROR
                )
            )
        )
    }

    /**
     * 일반적인 정보성 로그를 기록합니다.
     *
     * @param tag 로그를 구분하기 위한 태그
     * @param message 기록할 로그 메시지
     */
    override fun logGeneral(tag: String, message: String) {
        // Writes to the debug output first, then to the general log file, so each message goes to
        // both.
        DlogUtil.d(tag, message)
        logHelper.logGeneral(tag, message)
    }

    /**
     * 오류 발생 시 예외 정보를 기록합니다.
     *
     * @param tag 로그를 구분하기 위한 태그
     * @param exception 기록할 예외 객체
     */
    override fun logError(tag: String, exception: Throwable) {
        // The exception goes both to the error debug output and to the error log file.
        DlogUtil.e(tag, exception)
        logHelper.logError(tag, exception)
    }
}
