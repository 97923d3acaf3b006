/*
 * Routes app log calls to both Android logcat and logback, writing rolling files under the app's
 * external files directory. After the singleton is created, setConfiguration must run once before
 * writing. It resets the root logger and attaches two daily-rolling file appenders: one for
 * everything below ERROR and one for ERROR only. The write methods then go through SLF4J loggers,
 * which inherit those root appenders.
 */
package com.dornelix.lib.data.log

import android.content.Context
import android.util.Log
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
import org.slf4j.LoggerFactory

@Deprecated(message = "LogHelper2 사용")
class LogHelper(
    private val appContext: Context
){
    companion object {
        private var instance: LogHelper? = null
        /**
         * The first caller's context is kept; contexts passed on later calls are ignored.
         */
        fun getInstance(context: Context): LogHelper {
            return instance ?: synchronized(this) {
                instance ?: LogHelper(context).apply { instance = this }
            }
        }

        private const val ROOT_LOGGER_NAME = "ROOT"
        private const val FILE_NAME = "Log.log"
        private const val EXCEPTION_FILE_NAME = "ExceptionLog.log"
        private const val EXPIRE_DATE = 14
    }

    /**
     * Falls back to an empty string when external storage is unavailable, so the log path becomes
     * "/<projectName>".
     */
    private val defaultPath by lazy {appContext.getExternalFilesDir(null)?.absolutePath?:"" }
    private lateinit var loggerContext: LoggerContext
    private lateinit var logDirectory:String

    /**
     * Detaching the existing appenders first means a repeated call replaces the two file appenders
     * instead of duplicating output.
     */
    fun setConfiguration(projectName:String) {
        logDirectory = projectName
        loggerContext = LoggerFactory.getILoggerFactory() as LoggerContext
        loggerContext.getLogger(ROOT_LOGGER_NAME).apply {
            level = Level.DEBUG
        }.detachAndStopAllAppenders()

        setFileAppenderWithRootLogger(FILE_NAME)
        setFileAppenderWithRootLogger(EXCEPTION_FILE_NAME)
    }

    private fun setFileAppenderWithRootLogger(fileName: String) {
        // The encoder and filter are started before the appender that uses them, and the appender
        // is started before it is attached to the root logger.
        val encoder = getPatternLayoutEncoder().apply { start() }
        val filter = getLevelFilter(fileName).apply { start() }
        getRollingFileAppender(fileName, encoder, filter).apply { start() }.run {
            val rootLogger = loggerContext.getLogger(ROOT_LOGGER_NAME)
            rootLogger.addAppender(this)
        }
    }

    private fun getPatternLayoutEncoder() = PatternLayoutEncoder().apply {
        context = loggerContext
        pattern = "[%date] [%-5level] [%logger{36}] %msg%n"
    }

    /**
     * "Log.log" denies ERROR and passes DEBUG, INFO and WARN on as neutral. "ExceptionLog.log"
     * accepts only ERROR.
     */
    private fun getLevelFilter(fileName: String) = LevelFilter().apply {
        setLevel(Level.ERROR) // 필터에서 매칭할 로그 레벨 설정
        if (fileName == EXCEPTION_FILE_NAME) {
            onMatch = FilterReply.ACCEPT
            onMismatch = FilterReply.DENY
        } else {
            onMatch = FilterReply.DENY
            onMismatch = FilterReply.NEUTRAL
        }
    }

    private fun getRollingFileAppender(
        fileName: String,
        patternLayoutEncoder: PatternLayoutEncoder,
        levelFilter: LevelFilter
    ) = RollingFileAppender<ILoggingEvent>().apply fileAppender@{
        val logPath = makeLogDirectory()
        val filePath = File(logPath, fileName).absolutePath
        // For example, "ExceptionLog.log" yields the appender name "ExceptionLog".
        val appenderName = fileName.split(".")[0]
        context = loggerContext
        name = appenderName
        file = filePath
        encoder = patternLayoutEncoder
        addFilter(levelFilter)
        rollingPolicy = getRollingPolicy(logPath, fileName).apply {
            // The policy needs its parent appender set before start(), because it reads the active
            // file from that appender.
            setParent(this@fileAppender)
            start()
        }
    }

    private fun getRollingPolicy(logPath: String, fileName: String) = TimeBasedRollingPolicy<ILoggingEvent>().apply {
        context = loggerContext
        // Produces files such as "<dir>/Log.log_<yyyy-MM-dd>.log". Because the pattern is daily,
        // maxHistory keeps 14 days of files.
        fileNamePattern = "$logPath/${fileName}_%d{yyyy-MM-dd}.log"
        maxHistory = EXPIRE_DATE
    }

    /**
     * Creates only one directory level under defaultPath. It returns defaultPath only if mkdir
     * throws.
     */
    private fun makeLogDirectory():String{
        val path = defaultPath+"/$logDirectory"
        File(path).apply {
            if(!exists()){
                try{
                    mkdir()
                }catch (e:IOException){
                    e.printStackTrace()
                    return defaultPath
                }
            }
        }
        return path
    }

    //Debug
    public fun writeD(className:String, message:String){
        Log.d(className, message)
        LoggerFactory.getLogger(className).debug(message)
    }
    //Info
    public fun writeI(className:String, message:String){
        Log.i(className,message)
        LoggerFactory.getLogger(className).info(message)
    }
    //Warn
    public fun writeW(className:String, message:String){
        Log.w(className,message)
        LoggerFactory.getLogger(className).warn(message)
    }
    //Error
    public fun writeE(className:String, message:String){
        Log.e(className,message)
        LoggerFactory.getLogger(className).error(message)
    }
    /**
     * Unlike the other write methods, this skips logcat and prints the stack trace to stderr. The
     * logged message may be null if the exception has none.
     */
    public fun writeE(className:String, exception: Exception){
        exception.printStackTrace()
        LoggerFactory.getLogger(className).error(exception.message, exception)
    }

    /**
     * By the filters, the warning lands in Log.log and the exception with its trace in
     * ExceptionLog.log.
     */
    public fun writeErrorWithWarn(className:String, message:String, exception: Exception){
        Log.w(className,message)
        exception.printStackTrace()
        LoggerFactory.getLogger(className).warn(message)
        LoggerFactory.getLogger(className).error(exception.message, exception)
    }
}
