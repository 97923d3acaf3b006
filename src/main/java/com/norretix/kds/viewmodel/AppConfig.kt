/*
 * A process-wide holder for runtime connection and device state, with each value kept in a private
 * MutableStateFlow behind a getter that reads its current value. Setting a new POS IP through
 * updateIp rebuilds the API client and KDS repository. Observers can follow those rebuilds through
 * kdsRepositoryStateFlow. Only the repository and the clock are exposed as flows; every other
 * value is read as a snapshot when its getter runs.
 */
package com.norretix.kds.viewmodel

import com.dornelix.lib.data.util.log.DlogUtil
import com.dornelix.lib.data.api.pos.KDSApi
import com.dornelix.lib.data.remote.RetrofitInstance
import com.dornelix.lib.data.repository.KDSRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object AppConfig {

    private const val TAG = "AppConfig"


    const val POS_PORT = "14449"


    /**
     * String codes for three distinct failure reasons, kept as constants so each reason is spelled
     * the same way wherever it is used.
     */
    const val FAILED_BY_PORT = "failedByPort"
    const val FAILED_BY_NULL = "failedByNull"
    const val FAILED_BY_EXCEPTION = "failedByException"



    private val _deviceDpi = MutableStateFlow(0)
    val deviceDpi get() = _deviceDpi.asStateFlow().value
    fun updateDeviceDpi(dpi: Int) {
        _deviceDpi.value = dpi
    }


    private val _language = MutableStateFlow("")
    val language get() = _language.asStateFlow().value
    fun updateLanguage(language: String) {
        _language.value = language
    }


    private val _companyId = MutableStateFlow("")
    val companyId get() = _companyId.asStateFlow().value
    fun updateCompanyId(companyId: String) {
        _companyId.value = companyId
    }



    private val _ip = MutableStateFlow("")
    val ip get() = _ip.asStateFlow().value

    /**
     * Rejects an empty IP outright. It also skips a repeated IP, unless isManual forces a rebuild
     * anyway. Any other IP is stored first and the repository is rebuilt afterward, so
     * updateKdsRepository reads the new value.
     */
    fun updateIp(inputIp: String, isManual: Boolean = false) {
        if(inputIp.isEmpty()) {
            DlogUtil.w(TAG, "stop updateIp. empty inputIp"); return
        }
        if(ip == inputIp && !isManual) {   // 수기로 입력시에는 IP가 변경되지 않더라도 무조건 실행
            DlogUtil.w(TAG, "stop updateIp. same ip. inputIp: $inputIp"); return
        }
        _ip.value = inputIp
        updateKdsRepository()
    }

    // IP를 빈 값으로 리셋
    fun resetIp() {
        _ip.value = ""
    }

    private val _posBaseUrl = MutableStateFlow("")
    private val _kdsApi = MutableStateFlow<KDSApi?>(null)

    private val _kdsRepository = MutableStateFlow<KDSRepositoryImpl?>(null)

    /**
     * Collecting this flow lets callers swap to each new repository when the IP changes;
     * kdsRepository gives only the instance current at the moment it is read.
     */
    val kdsRepositoryStateFlow = _kdsRepository.asStateFlow()
    val kdsRepository get() = kdsRepositoryStateFlow.value

    private fun updateKdsRepository() {
        DlogUtil.d(TAG, "updateKdsRepository. ip (inputIp): $ip")
        _posBaseUrl.value = "http://$ip:$POS_PORT"
        _kdsApi.value = RetrofitInstance.create(
            baseUrl = _posBaseUrl.value, KDSApi::class.java, KDS_TIME_OUT)
        _kdsRepository.value = KDSRepositoryImpl(_kdsApi.value!!)
    }

    const val KDS_TIME_OUT = 10L


    private val _currentKitchenCode = MutableStateFlow<String?>(null)
    val currentKitchenCode get() = _currentKitchenCode.asStateFlow().value
    fun updateCurrentKitchenCode(kitchenCode: String) {
        _currentKitchenCode.value = kitchenCode
    }


    private val _latestVersion = MutableStateFlow("")
    val latestVersion get() = _latestVersion.asStateFlow().value
    fun updateLatestVersion(latestVersion: String) {
        _latestVersion.value = latestVersion
    }

    private val _posVersion = MutableStateFlow("")
    val posVersion get() = _posVersion.asStateFlow().value
    fun updatePosVersion(posVersion: String) {
        _posVersion.value = posVersion
    }


    /**
     * This starts at the time the object is first initialized and changes only through
     * updateCurrentTime.
     */
    private val _currentTime = MutableStateFlow(System.currentTimeMillis())
    val currentTimeStateFlow = _currentTime.asStateFlow()

    fun updateCurrentTime(currentTime: Long) {
        _currentTime.value = currentTime
    }


    private val _isConnectedOnce = MutableStateFlow(false)
    val isConnectedOnce get() = _isConnectedOnce.asStateFlow().value
    fun updateIsConnectedOnce(isConnected: Boolean) {
        _isConnectedOnce.value = isConnected
    }

}
