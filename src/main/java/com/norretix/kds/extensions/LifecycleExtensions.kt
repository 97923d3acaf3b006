package com.norretix.kds.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects flow while the owner is at least in state; collection stops below it and starts again
 * when the state is reached again.
 */
fun <T> LifecycleOwner.collectOnLifecycle(
    flow: Flow<T>,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit,
) = launchOnLifecycle(state) {
    // Each restart calls collect anew, so a cold flow starts over from its beginning.
    flow.collect { action(it) }
}

/**
 * Runs block each time the owner reaches state and cancels it when the owner falls below it.
 */
fun LifecycleOwner.launchOnLifecycle(
    state: Lifecycle.State = Lifecycle.State.STARTED,
    block: suspend CoroutineScope.() -> Unit,
) = lifecycleScope.launch {
    // repeatOnLifecycle suspends until the owner is destroyed, so the returned Job ends only then
    // or when cancelled.
    repeatOnLifecycle(state, block)
}
