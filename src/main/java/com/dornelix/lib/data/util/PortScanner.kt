/*
 * Probes whether a TCP connection to an address and port succeeds. It runs the blocking connect on
 * the IO dispatcher and closes the socket if the calling coroutine is cancelled.
 */
package com.dornelix.lib.data.util

import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

object PortScanner {

    private const val TIMEOUT = 5000

    suspend fun isPortOpen(ip: String, port: Int, timeout: Int = TIMEOUT): Boolean = withContext(Dispatchers.IO) {
        Socket().use { socket ->

            coroutineContext.job.invokeOnCompletion { cause ->
                // 코루틴이 취소되면 소켓 닫기
                if (cause != null) runCatching { socket.close() }
            }

            // Any connect failure becomes false, except after cancellation, where ensureActive
            // throws instead of returning.
            runCatching {
                socket.connect(InetSocketAddress(ip, port), timeout)
            }.fold(
                onSuccess = { true },
                onFailure = {
                    coroutineContext.ensureActive() // 코루틴 취소 체크
                    it.printStackTrace()
                    return@fold false
                },
            )
        }
    }
}
