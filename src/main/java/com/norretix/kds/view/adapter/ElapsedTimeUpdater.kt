/*
 * Drives a once-a-minute elapsed-time display on the main thread. start stores the state and
 * timestamps, and restart clears any queued tick before posting one right away. The runnable works
 * out the minutes, passes them to onTick and schedules itself again. Ticking stops after one call
 * when the state is COMPLETED, or with no call when the code is unknown; otherwise stop must end
 * it.
 */
package com.norretix.kds.view.adapter

import android.os.Handler
import android.os.Looper
import com.norretix.kds.model.kds.model.ProcessStateCode
import com.norretix.kds.util.DateUtil
import com.dornelix.lib.data.util.log.DlogUtil

class ElapsedTimeUpdater(
    private val onTick: (Int) -> Unit
) {
    companion object {
        private const val TAG = "ElapsedTimeUpdater"
        private const val MINUTE_IN_MILLIS = 60_000L
    }

    /**
     * Bound to the main looper, so onTick and all rescheduling run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var processState: String = ""
    private var regDateMilliSecs: Long = 0L
    private var processStateDateMilliSecs: Long = 0L

    private val runnable = object : Runnable {
        override fun run() {
            // A null result from an unknown state returns here, before onTick and before any
            // reschedule, so the loop ends.
            val elapsed = computeElapsedMinutes() ?: return
            onTick(elapsed)

            if (ProcessStateCode.fromCode(processState) != ProcessStateCode.COMPLETED) {
                // 등록 시각 기준으로 다음 분 경계까지 대기 후 다시 tick
                val delayMs = MINUTE_IN_MILLIS - (System.currentTimeMillis() - regDateMilliSecs) % MINUTE_IN_MILLIS

                handler.postDelayed(this, delayMs)
            }
        }
    }

    fun start(
        processState: String,
        regDateMilliSecs: Long,
        processStateDateMilliSecs: Long,
    ) {
        this.processState = processState
        this.regDateMilliSecs = regDateMilliSecs
        this.processStateDateMilliSecs = processStateDateMilliSecs
        restart()
    }

    fun restart() {
        // Cancelling first keeps repeated start or restart calls from running two tick chains at
        // once.
        stop()
        // 즉시 한 번 tick을 수행하고, 이후 분 단위로 반복
        handler.post(runnable)
    }

    fun stop() {
        handler.removeCallbacks(runnable)
    }

    private fun computeElapsedMinutes(): Int? {
        val stateCode: ProcessStateCode? = ProcessStateCode.fromCode(processState)

        return when (stateCode) {
            ProcessStateCode.PENDING, ProcessStateCode.RESTORED -> {
                // 등록 후 경과 시간 (분)
                val elapsedMilliSecs: Long = System.currentTimeMillis() - regDateMilliSecs
                DateUtil.convertMilliSecsToMinutes(elapsedMilliSecs)
            }

            ProcessStateCode.COMPLETED -> {
                // 조리 소요 시간 (분)
                val elapsedMilliSecs: Long = processStateDateMilliSecs - regDateMilliSecs
                DateUtil.convertMilliSecsToMinutes(elapsedMilliSecs)
            }

            else -> {
                DlogUtil.w(TAG, "잘못된 프로세스 타입. 종료")
                null
            }
        }
    }
}
