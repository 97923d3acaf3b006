/*
 * Publishes wall-clock time in milliseconds as a StateFlow, refreshed about once a second while a
 * background coroutine loop runs. Start and stop control that loop, and collectors keep the last
 * value while the loop is stopped.
 */
package com.norretix.kds.config

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Singleton
class CurrentTimeTicker @Inject constructor() {

    private val scope = CoroutineScope(Dispatchers.Default)
    private var tickJob: Job? = null

    /**
     * The value is set at construction, so collectors get a time before start is ever called.
     */
    private val _currentTime = MutableStateFlow(System.currentTimeMillis())
    val currentTime: StateFlow<Long> = _currentTime.asStateFlow()

    fun start() {
        // A second start while the loop is running is ignored, so only one loop writes the value.
        if (tickJob?.isActive == true) return

        tickJob = scope.launch {
            while (isActive) {
                _currentTime.value = System.currentTimeMillis()
                delay(TICK_INTERVAL_MS)
            }
        }
    }

    fun stop() {
        // Cancelling interrupts the pending delay, so the loop ends without another update, and
        // clearing the field lets the next start launch a new loop.
        tickJob?.cancel()
        tickJob = null
    }

    companion object {
        private const val TICK_INTERVAL_MS = 1000L
    }
}
