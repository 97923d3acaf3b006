package com.dornelix.lib.data.util.log

import android.util.Log
import com.dornelix.lib.BuildConfig

object DlogUtil {
    private const val TAG = "DlogUtil"

    /**
     * Runs once, on the first access to this object.
     */
    init {
        Log.i(TAG, "##########################################")
        Log.i(TAG, "Is BuildConfig DEBUG? " + BuildConfig.DEBUG)
        Log.i(TAG, "##########################################")
    }

    private fun buildMessage(obj: Any?): String {
        // A new Throwable's trace starts at buildMessage on both the JVM and ART, so index 2 is
        // the caller: buildMessage, the public log method, then the caller. Adding a wrapper
        // layer shifts it to the wrong frame.
        val caller: StackTraceElement = Throwable().stackTrace[2]
        val fileName: String = caller.fileName ?: caller.className.substringAfterLast('.')

        // For example, "MainActivity.kt" becomes "MainActivity".
        return "${fileName.replace(".java", "").replace(".kt", "")} :: $obj"
    }

    fun d(obj: Any) {
        Log.d(TAG, buildMessage(obj))
    }

    fun d(tag: String, obj: Any) {
        Log.d(tag, buildMessage(obj))
    }

    fun e(obj: Any, e: Exception) {
        Log.e(TAG, buildMessage(obj), e)
    }

    fun e(obj: Any, t: Throwable) {
        Log.e(TAG, buildMessage(obj), t)
    }

    fun e(tag: String, obj: Any, e: Exception) {
        Log.e(tag, buildMessage(obj), e)
    }

    fun e(tag: String, obj: Any, t: Throwable) {
        Log.e(tag, buildMessage(obj), t)
    }

    fun i(obj: Any) {
        Log.i(TAG, buildMessage(obj))
    }

    fun i(tag: String, obj: Any) {
        Log.i(tag, buildMessage(obj))
    }

    fun w(obj: Any) {
        Log.w(TAG, buildMessage(obj))
    }

    fun w(tag: String, obj: Any) {
        Log.w(tag, buildMessage(obj))
    }
}
