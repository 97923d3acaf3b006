/*
 * Checks what App wires together at start: the boot receiver, the split between the general and
 * exception log files, log retention, and the uncaught exception handler. Log checks read the
 * files in LogHelper2's folder, and receiver checks poll those files until the expected line
 * appears. The crash test refuses System.exit so the JVM survives to inspect the log and the
 * recorded kill.
 */
package com.norretix.kds

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Process
import com.dornelix.lib.data.util.log.LogConfig
import com.dornelix.lib.data.util.log.LogFileName
import com.dornelix.lib.data.util.log.LogHelper2
import com.norretix.kds.config.data.OptionFlag
import com.norretix.kds.config.keystore.ConfigKey
import com.norretix.kds.log.LoggerImpl
import com.norretix.kds.receiver.StartReceiver
import com.norretix.kds.view.activity.MainActivity
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.security.Permission
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.slf4j.LoggerFactory

/** Boot start, file logging and the crash handler, as App joins them. */
@RunWith(RobolectricTestRunner::class)
class BootAndLoggingTest {

    private val app get() = TestHost.app
    // LogHelper2 is one per process and keeps the folder of its first start (Download/UPKDS_LOG).
    private val logDir get() = File(LogHelper2.getInstance().getLogDirPath()).apply { mkdirs() }
    /**
     * A missing file reads as empty, so a contains check fails instead of throwing.
     */
    private fun generalLog() = File(logDir, "LogFile.log").takeIf { it.exists() }?.readText() ?: ""
    private fun errorLog() = File(logDir, "ExceptionLogFile.log").takeIf { it.exists() }?.readText() ?: ""

    /**
     * The system's part (Robolectric registers no manifest receivers): delivers [action] to the
     * receiver the manifest names for it, then runs the main looper until it logged [logged].
     */
    private fun broadcast(action: String, logged: String) {
        // single() fails the test unless exactly one receiver in the manifest answers the action.
        val info = app.packageManager.queryBroadcastReceivers(Intent(action), 0).single().activityInfo
        (Class.forName(info.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, Intent(action))
        assertTrue(TestHost.runUntil(5000) { generalLog().contains(logged) })
    }

    @Test
    fun bootStartsMainActivityOnlyWhenTheOptionIsOn() {
        // Fetches the config store through the receiver's own Hilt entry point, so the flag is
        // written where the receiver reads it.
        val store = EntryPointAccessors.fromApplication(app, StartReceiver.StartReceiverEntryPoint::class.java).configStore()
        // runBlocking because saveString suspends; this way the value is stored before the
        // broadcast.
        runBlocking { store.saveString(ConfigKey.USE_AUTORUN_ON_BOOT, OptionFlag.toValue(true)) }
        broadcast(Intent.ACTION_BOOT_COMPLETED, "부팅시 자동 실행 성공")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        // NEW_TASK is required when an activity is started from a non-activity context such as a
        // receiver.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        runBlocking { store.saveString(ConfigKey.USE_AUTORUN_ON_BOOT, OptionFlag.toValue(false)) }
        broadcast(Intent.ACTION_BOOT_COMPLETED, "옵션 활성화 되지 않음")
        // nextStartedActivity removes what it returns, so null here means nothing new was started.
        assertNull(shadowOf(app).nextStartedActivity)

        // Another action reaching the receiver is ignored.
        StartReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertTrue(TestHost.runUntil(1000) { generalLog().contains("ACTION_BOOT_COMPLETED 액션이 아님") })
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun generalAndErrorLinesLandInTheirOwnFiles() {
        app.logger.logGeneral("BootAndLoggingTest", "general line")
        app.logger.logError("BootAndLoggingTest", IllegalStateException("error line"))
        assertTrue(generalLog().contains("[BootAndLoggingTest] general line"))
        // Checking both directions shows that each line reached only its own file.
        assertFalse(generalLog().contains("error line"))
        assertTrue(errorLog().contains("java.lang.IllegalStateException: error line"))
        assertFalse(errorLog().contains("general line"))
    }

    @Test
    fun configsOnTheRootLoggerEachKeepTheirFile() {
        // Replaces the setup with two configs on the root logger, so plain SLF4J loggers write
        // through them.
        LogHelper2.getInstance().initialize("UPKDS_LOG", arrayOf(LogConfig(LogFileName.LogFile, false), LogConfig(LogFileName.ExceptionLogFile, true)))
        LoggerFactory.getLogger("BootAndLoggingTest").info("root general line")
        LoggerFactory.getLogger("BootAndLoggingTest").error("root error line")
        LoggerImpl() // the app's own configs again
        assertTrue(generalLog().contains("root general line"))
        assertTrue(errorLog().contains("root error line"))
    }

    @Test
    fun startingTheLoggerDropsDatedFilesOlderThan14Days() {
        // One day is 86,400,000 ms.
        val day = 24 * 60 * 60 * 1000L
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Files 16 and 13 days old sit on either side of the 14-day limit; the name uses the same
        // yyyy-MM-dd form the dated files carry.
        val old = File(logDir, "LogFile_${date.format(System.currentTimeMillis() - 16 * day)}.log").apply { writeText("x") }
        val kept = File(logDir, "LogFile_${date.format(System.currentTimeMillis() - 13 * day)}.log").apply { writeText("x") }
        LoggerImpl()
        assertFalse(old.exists())
        assertTrue(kept.exists())
    }

    @Test
    fun crashHandlerLogsTheExceptionThenEndsTheProcess() {
        // The handler ends with System.exit: this JVM refuses it and stays alive.
        val exitRefused = object : SecurityManager() {
            // Allowing every other permission keeps the installed manager from blocking the test's
            // own work; only exit is refused.
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        }
        System.setSecurityManager(exitRefused)
        val exit = try {
            // assertThrows returns the exception, whose message carries the exit status.
            assertThrows(SecurityException::class.java) {
                app.uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), RuntimeException("crash line"))
            }
        } finally {
            // Removed in finally so that later tests, and the JVM's own exit, are not refused.
            System.setSecurityManager(null)
        }
        // Since exit threw and nothing after it ran, the error log line and the process kill
        // checked below both happened before System.exit(-1).
        assertEquals("exit -1", exit.message)
        assertTrue(errorLog().contains("java.lang.RuntimeException: crash line"))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
