/*
 * Links the clock ticker to whole-process visibility: after register, the process lifecycle calls
 * onStart when the app comes to the foreground and onStop when it leaves, and each call logs the
 * change and then starts or stops the ticker.
 */
package com.norretix.kds.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.norretix.kds.config.CurrentTimeTicker
import com.norretix.kds.log.Logger

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ForegroundTracker @Inject constructor(
    private val logger: Logger,
    private val currentTimeTicker: CurrentTimeTicker
) : DefaultLifecycleObserver {

    /**
     * Call this once, on the main thread, before any foreground change is reported.
     */
    fun register() {
        // ProcessLifecycleOwner는 전체 프로세스의 Activity 상태를 관찰
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        logger.logGeneral(TAG, "앱이 포그라운드에 진입했습니다.")
        currentTimeTicker.start()
    }

    override fun onStop(owner: LifecycleOwner) {
        logger.logGeneral(TAG, "앱이 백그라운드로 전환됐습니다.")
        currentTimeTicker.stop()
    }

    companion object {
        private const val TAG = "ForegroundTracker"
    }
}
