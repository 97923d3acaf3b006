/*
 * Logs the message and stack of any uncaught exception, then ends the whole process rather than
 * letting only the failing thread die.
 */
package com.norretix.kds.app

import com.norretix.kds.log.Logger

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.system.exitProcess

// 처리되지 않은 예외 핸들러
@Singleton
class UncaughtExceptionHandler @Inject constructor(
    private val logger: Logger
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        logger.logGeneral(TAG, "처리되지 않은 예외가 발생했습니다. 앱이 종료됩니다.")
        logger.logError(TAG, throwable)

        // Killing its own process normally ends it at once; exitProcess with -1 runs only if that
        // call returns.
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(-1)
    }

    companion object {
        private const val TAG = "UncaughtExceptionHandler"
    }
}
