/*
 * Holds process-wide device and server settings and keeps a KDS repository bound to the current
 * server IP. updateIp and clearIp make changes under one lock. A new non-empty IP builds a
 * Retrofit-backed repository and publishes it through a state flow, while clearing resets the IP
 * and publishes null. Readers observe kdsRepositoryFlow or call requireKdsRepository, which throws
 * until an IP has been set.
 */
package com.norretix.kds.config.data

import com.norretix.kds.config.Constant
import com.norretix.kds.log.Logger
import com.dornelix.lib.data.api.pos.KDSApi
import com.dornelix.lib.data.remote.RetrofitInstance
import com.dornelix.lib.data.repository.KDSRepositoryImpl
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class AppConfig @Inject constructor(
    private val logger: Logger
) {
    companion object {
        private const val TAG = "AppConfig"
    }

    @Volatile
    var deviceDpi: Int = 0

    @Volatile
    var hasConnectedBefore: Boolean = false

    @Volatile
    var language: String = ""

    @Volatile
    var companyId: String = ""

    @Volatile
    var latestVersion: String = ""

    @Volatile
    var posVersion: String = ""

    // IP 업데이트 동시성 제어를 위한 락 객체
    private val ipLock = Any()

    /**
     * Written only while ipLock is held; Volatile lets the ip getter read it without taking the
     * lock.
     */
    @Volatile
    private var _ip: String = ""

    val ip: String
        get() = _ip

    // State flow for repository updates
    private val _kdsRepositoryFlow = MutableStateFlow<KDSRepositoryImpl?>(null)
    /**
     * Emits null until the first accepted updateIp, and again after clearIp.
     */
    val kdsRepositoryFlow: StateFlow<KDSRepositoryImpl?> =
        _kdsRepositoryFlow.asStateFlow()

    // Convenience getter
    val kdsRepository: KDSRepositoryImpl?
        get() = kdsRepositoryFlow.value

    // 저장소가 없으면 즉시 예외 (Fail-Fast)
    fun requireKdsRepository(): KDSRepositoryImpl = kdsRepository
        ?: throw IllegalStateException("KDS Repository가 초기화되지 않음")

    fun updateIp(newIp: String, isManual: Boolean = false) {
        synchronized(ipLock) {
            logger.logGeneral(TAG, "아이피 업데이트 요청. 새 아이피 주소: $newIp, 수동 업데이트 여부: $isManual")
            if (newIp.isNotEmpty()) {
                if (_ip == newIp && !isManual) {
                    logger.logGeneral(TAG, "아이피 업데이트 하지 않음. 중복 아이피 입력 무시")
                    return
                }

                _ip = newIp
                updateKdsRepository()
            } else {
                logger.logGeneral(TAG, "아이피 업데이트 하지 않음. 빈 아이피 입력 무시")
            }
        }
    }

    private fun updateKdsRepository() {
        logger.logGeneral(TAG, "KDS Repository 업데이트 요청")
        // This runs only under ipLock, so the URL always matches the _ip that was just set.
        val kdsServerUrl = "http://$_ip:${Constant.KDS_PORT}"
        val kdsApi = RetrofitInstance.create(
            kdsServerUrl,
            KDSApi::class.java,
            Constant.KDS_TIMEOUT
        )
        val repository = KDSRepositoryImpl(kdsApi)
        _kdsRepositoryFlow.value = repository
    }

    fun clearIp() {
        synchronized(ipLock) {
            logger.logGeneral(TAG, "아이피 정리 요청. 기존 아이피 주소: $_ip")
            _ip = ""
            clearKdsRepository()
        }
    }

    private fun clearKdsRepository() {
        logger.logGeneral(TAG, "KDS Repository 정리 요청")
        _kdsRepositoryFlow.value = null
    }

}
