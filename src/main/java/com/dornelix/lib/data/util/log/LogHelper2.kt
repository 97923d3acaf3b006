/*
 * Sets up logback at runtime so that events go into daily rolling files in a per-project folder
 * under the external Downloads directory, and offers helpers that log to fixed logger names.
 * initialize works out the folder and stops the shared LoggerContext. Then, for each LogConfig, it
 * builds an encoder, an error-level filter and a rolling file appender, deletes dated files past
 * the expiry window, and attaches the appender to the named logger or to root. logDirPath and
 * loggerContext are lateinit, so initialize must run before getLogDirPath or any appender is
 * built.
 */
package com.dornelix.lib.data.util.log

import android.os.Environment
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.filter.LevelFilter
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy
import ch.qos.logback.core.spi.FilterReply
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import org.slf4j.LoggerFactory

class LogHelper2 {
    private lateinit var logDirPath: String
    private lateinit var loggerContext : LoggerContext
    /**
     * The base folder that each project folder is created under.
     */
    private val baseDirPath : String = Environment.getExternalStorageDirectory().absolutePath + "/" + Environment.
                                    DIRECTORY_DOWNLOADS

    fun initialize(projectName: String, logConfigs: Array<LogConfig>) {
        DlogUtil.i(TAG, "LogHelper2 initialize. projectName = ${projectName}, logConfigs = ${logConfigs.toList()
                .toString()}")

        logDirPath = getLogPath(projectName)
        // The cast needs logback to be the SLF4J binding, or it throws ClassCastException; stop()
        // runs on the shared context before any new appender is attached.
        loggerContext = (LoggerFactory.getILoggerFactory() as LoggerContext).apply {
                stop()
        }

        logConfigs.forEach {
            setLogger(it)
        }
    }

    private fun getLogPath(logDirName: String): String {
        // For example, projectName "app" gives "<Downloads>/app".
        val logDirPath = "$baseDirPath/$logDirName"
        val dir = File(logDirPath)

        if (!dir.exists()) {
            try {
                dir.mkdir()
                DlogUtil.i(TAG, "로그 디렉토리 생성. logDirPath = ${logDirPath}")
                return logDirPath
            } catch (e: IOException) {
                DlogUtil.e(TAG, "로그 디렉토리 생성 실패", e)
                return baseDirPath
            }
        } else {
            DlogUtil.i(TAG, "로그 디렉토리 존재. logDirPath = ${logDirPath}")
            return logDirPath
        }
    }

    private fun setLogger(logConfig: LogConfig) {
        val patternLayoutEncoder = getPatternLayoutEncoder()
        val levelFilter = getLevelFilter(logConfig.isError)
        val rollingFileAppender = getRollingFileAppender(logConfig.logFileName.name, patternLayoutEncoder, levelFilter)

        // An empty name selects the root logger, which logback also returns for the name "ROOT".
        val loggerName = if (logConfig.loggerName.name.isEmpty()) {
            ROOT_LOGGER_NAME
        } else {
            logConfig.loggerName.name
        }

        DlogUtil.i(TAG, "loggerName = $loggerName")

        val logger = loggerContext.getLogger(loggerName)

        logger.apply {
            // An appender of the same file is detached first, so calling initialize again does not
            // write each event twice, while other configs on the same logger keep theirs.
            detachAppender(rollingFileAppender.name)

            // Named loggers stop passing events up to root, so their messages land only in their
            // own file and are not copied into the root file as well.
            if (loggerName != ROOT_LOGGER_NAME) {
                isAdditive = false
            }

            addAppender(rollingFileAppender)
        }
    }

    private fun getPatternLayoutEncoder(): PatternLayoutEncoder {
        val patternLayoutEncoder = PatternLayoutEncoder()

        patternLayoutEncoder.apply {
            context = loggerContext
            // Each line holds the date, the level padded to five characters, the logger name
            // shortened to about 36 characters, and the message.
            pattern = "[%date] [%-5level] [%logger{36}] %msg%n"
            start()
        }

        return patternLayoutEncoder
    }

    private fun getLevelFilter(isError: Boolean): LevelFilter {
        val levelFilter = LevelFilter()

        levelFilter.apply {
            setLevel(Level.ERROR)
            // An error config accepts only ERROR events. Any other config denies ERROR and stays
            // neutral on the rest, so an error file and a normal file split the events between
            // them.
            if (isError) {
                onMatch = FilterReply.ACCEPT
                onMismatch = FilterReply.DENY
            } else {
                onMatch = FilterReply.DENY
                onMismatch = FilterReply.NEUTRAL
            }
            start()
        }

        return levelFilter
    }

    private fun getRollingFileAppender(logFileName: String, encoder: PatternLayoutEncoder, levelFilter: LevelFilter): RollingFileAppender<ILoggingEvent> {
        DlogUtil.i(TAG, "getRollingFileAppender. logFileName = $logFileName")
        // Cleanup runs once per config on each initialize, before the appender opens its file.
        deleteExpiredFile(logFileName)

        val rollingFileAppender = RollingFileAppender<ILoggingEvent>().apply {
            context = loggerContext
            name = logFileName
            // The active file is <logDirPath>/<logFileName>.log, and rolled copies take dated
            // names beside it.
            file = "${File(logDirPath, logFileName).absolutePath}.log"
            this.encoder = encoder
            addFilter(levelFilter)
        }

        // The policy must know its parent and be started before the appender starts with it.
        var timeBasedRollingPolicy = getTimeBasedRollingPolicy(logDirPath, logFileName).apply {
            setParent(rollingFileAppender)
            start()
        }

        rollingFileAppender.apply {
            rollingPolicy = timeBasedRollingPolicy
            start()
        }

        return rollingFileAppender
    }

    private fun getTimeBasedRollingPolicy(logPath: String, logFileName: String): TimeBasedRollingPolicy<ILoggingEvent> {
        val timeBasedRollingPolicy = TimeBasedRollingPolicy<ILoggingEvent>()

        timeBasedRollingPolicy.apply {
            context = loggerContext
            fileNamePattern = "$logPath/${logFileName}_%d{yyyy-MM-dd}.log"
            // maxHistory counts rolling periods, which are days for this pattern, so logback also
            // keeps EXPIRE_DATE days of files.
            maxHistory = EXPIRE_DATE
        }

        return timeBasedRollingPolicy
    }

    private fun deleteExpiredFile(logFileName: String) {
        val logDir = File(logDirPath)
        val childFileList = logDir.listFiles()
        DlogUtil.d(TAG, "$logDirPath 존재하지 않음 = ${!logDir.exists()}, 로그 파일 존재하지 않음 = ${childFileList.isNullOrEmpty()}")

        if (logDir.exists() && childFileList != null && childFileList.isNotEmpty()) {
            childFileList.forEach { file ->
                var fileNamePrefix = logFileName + "_"
                if (file.name.startsWith(fileNamePrefix)) {
                    try {
                        // With the prefix removed, the name reads "yyyy-MM-dd.log"; parse reads
                        // the date from the start and ignores the trailing ".log". A name that
                        // does not parse throws, and the catch below logs it.
                        val fileDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(file.name.replace(
                                fileNamePrefix, "")
                        )?.time ?: 0L
                        // Whole days, rounded down, from that date's local midnight. A file from
                        // 15 days ago gives 15, which is greater than 14, so it is deleted; one
                        // from exactly 14 days ago is kept.
                        val betweenDays = (System.currentTimeMillis() - fileDate) / (24 * 60 * 60 * 1000)

                        if (betweenDays > EXPIRE_DATE) {
                            file.delete()
                            DlogUtil.i(TAG, "만료된 파일 삭제. fileName = ${file.name}")
                        }
                    } catch (e: Exception) {
                        DlogUtil.e(TAG, "만료된 파일 삭제 실패. fileName = ${file.name}" , e)
                    }
                }
            }
        } else {
            DlogUtil.i(TAG, "${logFileName} 만료된 파일 삭제 중지")
        }
    }

    // Logger
    fun logGeneral(tag: String, message: String) {
        val logger = LoggerFactory.getLogger("GENERAL")
        // Logs at INFO under "GENERAL", so it only reaches a file if that logger, or root through
        // additivity, has an appender.
        logger.info("[$tag] $message")
    }

    fun logWeb(tag: String, message: String) {
        val logger = LoggerFactory.getLogger("WEB")
        logger.info("[$tag] $message")
    }

    fun logError(tag: String, exception: Exception) {
        val logger = LoggerFactory.getLogger("ERROR")
        // A message-less exception logs as "[tag] null", with the stack trace attached.
        logger.error("[$tag] ${exception.message}", exception)
    }

    fun logError(tag: String, throwable: Throwable) {
        val logger = LoggerFactory.getLogger("ERROR")
        logger.error("[$tag] ${throwable.message}", throwable)
    }

    fun getLogDirPath(): String {
        // Throws UninitializedPropertyAccessException if initialize has not run.
        return logDirPath
    }

    companion object {
        private const val TAG = "LogHelper2"

        private const val ROOT_LOGGER_NAME = "ROOT"

        // 만료 설정 날짜
        private const val EXPIRE_DATE = 14

        @Volatile
        private var instance : LogHelper2? = null

        fun getInstance() : LogHelper2 {
            // The volatile read skips the lock once the instance exists, and the second check
            // inside the lock stops two threads from each creating one.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) instance = LogHelper2()
                }
            }

            return instance!!
        }
    }
}
