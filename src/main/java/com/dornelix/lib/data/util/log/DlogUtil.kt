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
        // Index 4 assumes exactly this call depth: stack capture, buildMessage, the public log
        // method, then the caller. Adding a wrapper layer shifts it to the wrong frame.
        val caller: StackTraceElement = Thread.currentThread().stackTrace[4]
        val fileName: String = caller.fileName

        // For example, "MainActivity.kt" becomes "MainActivity".
        return "${fileName.replace(".java", "").replace(".kt", "")} :: $obj"
    }

    fun d(obj: Any) {
    }

    fun d(tag: String, obj: Any) {
    }

    fun e(obj: Any, e: Exception) {
    }

    fun e(obj: Any, t: Throwable) {
    }

    fun e(tag: String, obj: Any, e: Exception) {
    }

    fun e(tag: String, obj: Any, t: Throwable) {
    }

    fun i(obj: Any) {
    }

    fun i(tag: String, obj: Any) {
    }

    fun w(obj: Any) {
    }

    fun w(tag: String, obj: Any) {
    }
}
