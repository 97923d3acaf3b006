/*
 * Loads settings-screen data from SettingRepository and publishes each piece on its own flow for
 * the UI to collect. Each load method starts a coroutine in viewModelScope, maps the repository
 * result to a model and emits it. Failures are logged and swallowed, so a failed load leaves the
 * flow's last value as it was. The load calls are independent and can run in any order or be
 * repeated. Saving is a suspend call that reports success as a Boolean instead of publishing to a
 * flow.
 */
package com.norretix.kds.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norretix.kds.log.Logger
import com.norretix.kds.mapper.toKdsOption
import com.norretix.kds.mapper.toKdsOptionByBasD
import com.norretix.kds.mapper.toKitchenPrinter
import com.norretix.kds.mapper.toPosConnectionInfo
import com.norretix.kds.mapper.toUpOrder
import com.norretix.kds.mapper.resolver.KdsOptionResolver
import com.norretix.kds.model.base.data.KdsOptionByMacAddress
import com.norretix.kds.model.base.data.KitchenPrinter
import com.norretix.kds.model.base.data.PosConnectionInfo
import com.norretix.kds.model.base.data.UpOrderPosInfo
import com.norretix.kds.repository.SettingRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 설정 화면 뷰모델.
 */
@HiltViewModel
class SettingViewModel @Inject constructor(
    private val logger: Logger,
    private val kdsOptionResolver: KdsOptionResolver,
    private val settingRepository: SettingRepository,
) : ViewModel() {

    /**
     * With replay 1, no extra buffer and DROP_OLDEST, tryEmit never suspends or fails: a new value
     * replaces the replayed one, and late collectors get only the latest. Until the first emit
     * there is no value at all.
     */
    private val _posConnectionInfo = MutableSharedFlow<PosConnectionInfo>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /** 포스 연결 설정 정보 스트림. */
    val posConnectionInfo: SharedFlow<PosConnectionInfo> = _posConnectionInfo.asSharedFlow()

    private val _kitchenPrinters = MutableSharedFlow<List<KitchenPrinter>>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /** 주방 프린터 목록 스트림. */
    val kitchenPrinters: SharedFlow<List<KitchenPrinter>> = _kitchenPrinters.asSharedFlow()

    private val _kdsOption = MutableSharedFlow<KdsOptionByMacAddress?>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /** MAC 주소 기준 KDS 옵션 스트림. */
    val kdsOption: SharedFlow<KdsOptionByMacAddress?> = _kdsOption.asSharedFlow()

    /**
     * A StateFlow is used here, so collectors see an empty list before the first load and equal
     * consecutive lists are not re-delivered.
     */
    private val _upOrderPosInfos = MutableStateFlow<List<UpOrderPosInfo>>(emptyList())
    /** UP 오더 포스 목록 상태 스트림. */
    val upOrderPosInfos: StateFlow<List<UpOrderPosInfo>> = _upOrderPosInfos.asStateFlow()

    /** 포스 연결 설정 정보 로드를 요청합니다. */
    fun loadPosInfo() {
        viewModelScope.launch {
            try {
                logger.logGeneral(TAG, "포스 정보 로드 요청")
                val posInfo = settingRepository.getPosInfo()
                // A null result emits nothing, so any earlier connection info stays visible.
                posInfo?.let { _posConnectionInfo.tryEmit(it.toPosConnectionInfo()) }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops normally and is not logged as a
                // load failure.
                if (e is CancellationException) throw e
                logger.logGeneral(TAG, "포스 정보 로드 실패")
                logger.logError(TAG, e)
            }
        }
    }

    /** 주방 프린터 목록을 로드합니다. */
    fun loadKitchenPrinters() {
        viewModelScope.launch {
            try {
                logger.logGeneral(TAG, "주방 프린터 리스트 로드 요청")
                // A null printer list becomes an empty list, so the UI gets an explicit empty
                // state instead of no emission.
                val printers = settingRepository.getKitchenPrinter().orEmpty().map { it.toKitchenPrinter() }
                _kitchenPrinters.tryEmit(printers)
                logger.logGeneral(TAG, "주방 프린터 리스트 로드 성공: ${printers.size}건")
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logger.logGeneral(TAG, "주방 프린터 리스트 로드 실패")
                logger.logError(TAG, e)
            }
        }
    }

    /**
     * androidDeviceId(맥주소) 기준으로 KDS 옵션을 로드합니다.
     *
     * @param androidDeviceId 조회할 기기 ID(맥주소)
     */
    fun loadKdsOption(androidDeviceId: String) {
        viewModelScope.launch {
            try {
                logger.logGeneral(TAG, "androidDeviceId(맥주소)를 기반으로 KDS 옵션 로드 요청")
                // If the repository returns no option, the resolver is skipped and null is
                // emitted.
                val kdsOptionByDeviceId = settingRepository.getKdsOption()?.toKdsOptionByBasD()
                val resolvedOption = kdsOptionByDeviceId?.let { kdsOptionResolver.resolveByDeviceId(it, androidDeviceId) }
                // Unlike the POS load, null is emitted here, so it overwrites a previously shown
                // option.
                _kdsOption.tryEmit(resolvedOption)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logger.logGeneral(TAG, "androidDeviceId(맥주소)를 기반으로 KDS 옵션 로드 실패")
                logger.logError(TAG, e)
            }
        }
    }

    /** UP 오더용 POS 목록을 로드합니다. */
    fun loadUpOrderPosList() {
        viewModelScope.launch {
            try {
                logger.logGeneral(TAG, "UP 오더 포스 리스트 로드 요청")
                // Only entries whose item2 equals UP_ORDER_POS_SECTION are kept. For example, with
                // three entries of which one has item2 "PK109", the state becomes a one-item list.
                // A null list clears the state to empty.
                _upOrderPosInfos.value = settingRepository.getPosList().orEmpty()
                    .filter { it.item2 == UP_ORDER_POS_SECTION }
                    .map { it.toUpOrder() }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                logger.logGeneral(TAG, "UP 오더 포스 리스트 로드 실패")
                logger.logError(TAG, e)
            }
        }
    }

    /**
     * MAC 주소 기준 KDS 옵션을 저장합니다.
     *
     * @param kdsOptionByMacAddress 저장할 KDS 옵션 모델
     * @return 저장 성공 여부
     */
    suspend fun saveKdsOption(kdsOptionByMacAddress: KdsOptionByMacAddress): Boolean =
        try {
            logger.logGeneral(TAG, "맥주소 기반 KDS 옵션 저장 요청")
            // The comparison with true turns both false and null into false.
            settingRepository.saveKdsOption(kdsOptionByMacAddress.toKdsOption()) == true
        } catch (e: Throwable) {
            // The method runs in the caller's coroutine, so cancellation is passed up to it
            // instead of being reported as a failed save.
            if (e is CancellationException) throw e
            logger.logGeneral(TAG, "맥주소 기반 KDS 옵션 저장 실패")
            logger.logError(TAG, e)
            false
        }

    companion object {
        private const val TAG = "SettingViewModel"
        /**
         * The section code that the POS list filter in loadUpOrderPosList matches against item2.
         */
        private const val UP_ORDER_POS_SECTION = "PK109"
    }
}
