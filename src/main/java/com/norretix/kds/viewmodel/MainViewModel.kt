/*
 * Drives a kitchen display screen by checking whether the POS can be reached, reading the app and
 * POS versions, polling one kitchen's order list, splitting it into preparing and completed lists,
 * and signalling newly arrived pending orders. Orders flow from MainRepository through
 * loadOrderSummaries into _orderSummaries. applyOrderSummaries then splits them off the main
 * thread, and detectNewOrder compares the pending ones with the previous poll. refreshPolling
 * starts, restarts or stops the poll loop, and it resets the shared order and alert state when the
 * connection drops or the kitchen code changes. The remaining methods send status updates and
 * kitchen calls, log failures and rethrow cancellation so a cancelled coroutine stops instead of
 * being reported as a failure.
 */
package com.norretix.kds.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norretix.kds.BuildConfig
import com.norretix.kds.config.Constant
import com.norretix.kds.config.data.AppConfig
import com.norretix.kds.log.Logger
import com.norretix.kds.mapper.toOrderSummary
import com.norretix.kds.model.base.data.UpOrderPosInfo
import com.norretix.kds.model.connection.ConnectFailReason
import com.norretix.kds.model.connection.ConnectState
import com.norretix.kds.model.kds.OrderMenu
import com.norretix.kds.model.kds.OrderSummary
import com.norretix.kds.model.kds.OrderSummaryInfo
import com.norretix.kds.model.kds.model.ProcessStateCode
import com.norretix.kds.model.result.AppUpdateResult
import com.norretix.kds.repository.MainRepository
import com.norretix.kds.util.VersionComparator
import com.dornelix.lib.data.model.pos.kds.PosVersion
import com.dornelix.lib.data.util.PortScanner
import com.dornelix.lib.data.util.log.DlogUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.channels.BufferOverflow

/**
 * Hilt supplies the four dependencies; the mutable state below is read and written from
 * viewModelScope, which runs on the main thread except inside blocks that switch to
 * Dispatchers.Default.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    private val logger: Logger,
    private val mainRepository: MainRepository,
    private val appConfig: AppConfig,
    private val versionComparator: VersionComparator
) : ViewModel() {
    companion object {
        private const val TAG = "MainViewModel"
        private const val POS_MIN_VERSION = "1.3.098.000"
        private const val SOFTWARE_TYPE = "Android4"
        private const val DEF_KITCHEN_CODE = "PT000"

        /**
         * Poll interval in milliseconds: while polling is active, a new load is launched every
         * 3000 ms.
         */
        private const val ORDER_SUMMARIES_UPDATE_CYCLE = 3000L
    }

    // 앱 버전의 앞 두 자리 (마스터 버전)
    private val masterVersion by lazy {
        // Keeps the first two dot-separated parts of the app version, e.g. "2.5.13" gives "2.5";
        // the name needs at least one dot or get(1) throws on first use.
        with(BuildConfig.VERSION_NAME.split(".")) {
            "${get(0)}.${get(1)}"
        }
    }

    /**
     * replay = 1 with DROP_OLDEST lets tryEmit succeed without suspending, and a collector that
     * subscribes later still gets the latest connection result.
     */
    private val _connectState = MutableSharedFlow<ConnectState>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val connectState = _connectState.asSharedFlow()

    private val _posVersion = MutableStateFlow<PosVersion?>(null)
    val posVersion = _posVersion.asStateFlow()

    /**
     * Null means no successful load yet or the last load failed; because a failure sets null, the
     * next successful list always differs from it and is applied.
     */
    private val _orderSummaries = MutableStateFlow<List<OrderSummary>?>(null)
    private val orderSummaries = _orderSummaries.asStateFlow()

    private val _preparingOrderSummaries = MutableStateFlow<List<OrderSummary>>(emptyList())
    val preparingOrderSummaries = _preparingOrderSummaries.asStateFlow()

    private val _completedOrderSummaries = MutableStateFlow<List<OrderSummary>>(emptyList())
    val completedOrderSummaries = _completedOrderSummaries.asStateFlow()

    // 새로운 주문으로 판별하는 데에 사용되는 직전 주문 리스트
    internal val previousPendingOrderSummaries = mutableListOf<OrderSummary>()
    /**
     * Stays false until the first detection after a reset, so orders already waiting when polling
     * starts or restarts do not trigger the alert.
     */
    private var isNewOrderAlertArmed = false

    private var pollingJob: Job? = null
    /**
     * Kitchen that the running poll belongs to; loads for any other code are discarded when they
     * return.
     */
    private var currentKitchenCode: String? = null

    // Single-shot event: new order arrived
    private val _newOrderEvent = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)
    /**
     * With replay 0, an event emitted while nobody collects is lost, and extraBufferCapacity 1
     * holds at most one for a slow collector, so a further tryEmit returns false and that event is
     * dropped.
     */
    val newOrderEvent: SharedFlow<Unit>
        get() = _newOrderEvent.asSharedFlow()

    /**
     * On failure appConfig.latestVersion keeps its previous value.
     */
    suspend fun loadLatestAppVersion() {
        runCatching {
            mainRepository.getLastSWVersion(SOFTWARE_TYPE, masterVersion)
        }.onSuccess { lastSWVersion ->
            appConfig.latestVersion = lastSWVersion.VERSION_DESCRIPTION
        }.onFailure {
            if (it is CancellationException) throw it
            logger.logGeneral(TAG, "최신 앱 버전 조회 실패")
            logger.logError(TAG, it)
        }
    }

    suspend fun checkAppUpdate(): AppUpdateResult {
        logger.logGeneral(TAG, "앱 업데이트 여부 확인 요청")

        val result = runCatching {
            mainRepository.getLastSWVersion(SOFTWARE_TYPE, masterVersion)
        }.onFailure {
            if (it is CancellationException) throw it
            logger.logGeneral(TAG, "앱 업데이트 여부 확인 실패")
            logger.logError(TAG, it)
        }.getOrNull()

        // A null result means the request threw; the literal text "null" in SOFTWARE_TYPE is
        // treated as an empty server record.
        if (result == null || result.SOFTWARE_TYPE == "null") {
            logger.logGeneral(TAG, "유효하지 않은 응답입니다. 앱 업데이트 처리 중지")
            return AppUpdateResult.None
        }

        val currentVersion = BuildConfig.VERSION_NAME
        // Rebuilds a full version from the response, e.g. MASTER_VERSION "2.5" and SUB_VERSION
        // "13" give "2.5.13", for comparison with VERSION_NAME.
        val responseVersion = with(result) {
            "$MASTER_VERSION.$SUB_VERSION"
        }

        // Plain string equality, so any difference, not only a higher server version, goes on to
        // the download check.
        val isVersionSame = currentVersion == responseVersion
        if (isVersionSame) {
            return AppUpdateResult.AlreadyLatest
        }

        if ("null" == result.FILE_NAME) {
            logger.logGeneral(TAG, "다운로드할 파일이 없습니다. 앱 업데이트 처리 중지")

            return AppUpdateResult.None
        }

        // The server path and file name are joined with no separator added between them.
        return AppUpdateResult.UpdateAvailable(result.SERVER_PATH_URL + result.FILE_NAME)
    }

    fun checkConnectState() {
        viewModelScope.launch {
            logger.logGeneral(TAG, "POS 연결 상태 체크 시작")

            val posIp = appConfig.ip

            // 1) 소켓 연결 여부 먼저 확인
            val isPortOpen = PortScanner.isPortOpen(posIp, Constant.KDS_PORT)

            if (!isPortOpen) {
                logger.logGeneral(TAG, "POS 연결 실패. 포트가 열려 있지 않음")
                _connectState.tryEmit(
                    ConnectState(posIp, false, ConnectFailReason.FAILED_BY_PORT.code)
                )
                return@launch
            }

            val connectState = runCatching {
                // 2) 소켓 연결이 가능할 때만 API 호출
                mainRepository.getConnect(posIp).apply {
                    if(isConnected) {
                        logger.logGeneral(TAG, "POS 연결 성공")
                    } else {
                        logger.logGeneral(TAG, "POS 연결 실패. 데이터 없음")
                        // Tags an unconnected reply so the UI can tell it apart from a closed port
                        // (FAILED_BY_PORT) and from a thrown error (FAILED_BY_EXCEPTION).
                        resultCode = ConnectFailReason.FAILED_BY_NULL.code
                    }
                }
            }.onFailure {
                if (it is CancellationException) throw it
                logger.logGeneral(TAG, "POS 연결 실패")
                logger.logError(TAG, it)
            }.getOrDefault(
                ConnectState(posIp, false, ConnectFailReason.FAILED_BY_EXCEPTION.code)
            )

            _connectState.tryEmit(connectState)
        }
    }

    fun getPOSSWVersion() {
        viewModelScope.launch {
            logger.logGeneral(TAG, "POS 버전 로드 시작")

            val posVersion = runCatching {
                mainRepository.getPOSSWVersion()
            }.onFailure {
                if (it is CancellationException) throw it
                logger.logGeneral(TAG, "POS 버전 로드 실패")
                logger.logError(TAG, it)
            }.getOrDefault(PosVersion("", ConnectFailReason.FAILED_BY_EXCEPTION.code))

            // StateFlow ignores a value equal to the current one, so an identical repeated result
            // is not emitted again.
            _posVersion.value = posVersion
        }
    }

    fun loadOrderSummaries(kitchenCode: String, hDate: String, isAll: Boolean) {
        viewModelScope.launch {
            runCatching {
                val kdsResponseList = mainRepository.getKdsList(kitchenCode, hDate, isAll)
                // Snapshot taken before mapping; if it equals the new list nothing downstream
                // runs, so an unchanged poll neither re-splits nor touches the alert state.
                val current = orderSummaries.value
                val newList = withContext(Dispatchers.Default) {
                    kdsResponseList.map { it.toOrderSummary() }
                }
                // A load still running when the kitchen changed brings the former kitchen's
                // orders; applied after the reset they would show and prime or ring the alert.
                if (kitchenCode != currentKitchenCode) return@launch

                if (current == newList) {
                    DlogUtil.d(TAG, "주문내역 리스트 갱신하지 않음")
                } else {
                    // Set before applying, because applyOrderSummaries drops any split whose input
                    // no longer equals this value.
                    _orderSummaries.value = newList
                    applyOrderSummaries(newList)

                    DlogUtil.i(TAG, "주문내역 리스트 갱신")
                }
            }.onFailure {
                if (it is CancellationException) throw it
                _orderSummaries.value = null
                logger.logGeneral(TAG, "주문 내역 리스트 로드 실패")
                logger.logError(TAG, it)
            }
        }
    }

    /**
     * Clears the alert state first, then publishes empty lists without detection, so the next real
     * load only arms the alert instead of ringing it.
     */
    fun resetOrderSummaries() {
        resetOrderState()
        _orderSummaries.value = emptyList()
        applyOrderSummaries(emptyList(), detectNew = false)
    }

    private fun applyOrderSummaries(orderSummaries: List<OrderSummary>, detectNew: Boolean = true) {
        // Splitting runs in its own coroutine, so with 3000 ms polling two applies may overlap.
        // A split of a list that is no longer the latest is dropped, so an older one that finishes
        // last can't replace the visible lists.
        viewModelScope.launch {
            val (preparing, completed) = withContext(Dispatchers.Default) {
                // Preparing holds both PENDING and RESTORED orders, in the order received.
                val preparingList = orderSummaries.filter {
                    when (ProcessStateCode.fromCode(it.processState)) {
                        ProcessStateCode.PENDING, ProcessStateCode.RESTORED -> true
                        else -> false
                    }
                }

                // Completed orders are sorted newest first by comparing the first info's
                // processStateDate as a string; an order without infos sorts as "" and ends up
                // last.
                val completedList = orderSummaries.filter {
                    ProcessStateCode.fromCode(it.processState) == ProcessStateCode.COMPLETED
                }.sortedByDescending { it.orderSummaryInfos.firstOrNull()?.processStateDate ?: "" }

                preparingList to completedList
            }
            if (orderSummaries != _orderSummaries.value) return@launch

            _preparingOrderSummaries.value = preparing
            _completedOrderSummaries.value = completed

            if (detectNew) {
                detectNewOrder(preparing)
            }
        }
    }

    /**
     * 새로운 주문을 감지하고, 새로운 주문을 찾으면 알람을 재생합니다
     * 첫번째 갱신에서는 알람을 재생하지 않습니다
     * @param preparingOrderSummaries 제조중인 주문 리스트
     */
    private suspend fun detectNewOrder(preparingOrderSummaries: List<OrderSummary>) {
        // Read on the main thread, where a reset clears the list, and compared off it.
        val previousPendingOrders = previousPendingOrderSummaries.toList()
        // Only PENDING orders count for detection, so a RESTORED order never rings and is left out
        // of the next baseline.
        val (waitingOrders, hasNewOrder) = withContext(Dispatchers.Default) {
            val waitingOrders = preparingOrderSummaries.filter {
                ProcessStateCode.fromCode(it.processState) == ProcessStateCode.PENDING
            }

            // Matches by idx: previous {1, 2} and pending {2, 3} give true because 3 is unseen; an
            // order that leaves the list and comes back later counts as new again.
            val hasNewOrder = waitingOrders.any { order ->
                previousPendingOrders.none { it.idx == order.idx }
            }

            waitingOrders to hasNewOrder
        }

        DlogUtil.d(TAG, "hasNewOrder: $hasNewOrder, isNewOrderAlertArmed: $isNewOrderAlertArmed")
        // The first detection after a reset only arms the alert; the baseline is then replaced
        // with this poll's pending orders rather than added to.
        if (isNewOrderAlertArmed && hasNewOrder) _newOrderEvent.tryEmit(Unit)
        isNewOrderAlertArmed = true

        previousPendingOrderSummaries.apply {
            clear()
            addAll(waitingOrders)
        }
    }

    /**
     * Clearing both makes the next detection take its pending orders as a baseline instead of
     * treating them as new.
     */
    fun resetOrderState() {
        isNewOrderAlertArmed = false
        previousPendingOrderSummaries.clear()
    }

    fun refreshPolling(isConnected: Boolean, kitchenCode: String) {
        // An empty code falls back to DEF_KITCHEN_CODE, so "" polls "PT000".
        val dstKitchenCode = kitchenCode.ifEmpty { DEF_KITCHEN_CODE }

        DlogUtil.d(TAG, "주기적 주문 내역 로드를 갱신. POS 연결 여부: $isConnected, 대상 주방 코드: $dstKitchenCode")

        // A disconnect stops the loop and empties every list, so old orders are not shown while
        // offline.
        if (!isConnected) {
            logger.logGeneral(TAG, "POS 연결이 되지 않았습니다. 주기적 주문 내역 로드를 중지합니다.")
            stopPollingOrderSummaries()
            resetOrderSummaries()
            return
        }

        // cancel makes the old job inactive at once, so the start below is not blocked by its
        // running-job check; with an unchanged code the start below returns early instead.
        if (currentKitchenCode != dstKitchenCode) {
            logger.logGeneral(TAG, "주방코드 변경이 감지되었습니다. 주기적 주문 내역 로드를 중지합니다.\n이전 주방 코드 : $currentKitchenCode, 입력된 주방 코드: $dstKitchenCode")
            stopPollingOrderSummaries()
            resetOrderSummaries()
        }

        // This caller always passes an empty hDate and isAll true.
        startPollingOrderSummaries(dstKitchenCode, "", true)
    }

    private fun startPollingOrderSummaries(kitchenCode: String, hDate: String, isAll: Boolean) {
        // Keeps one loop per kitchen when refreshPolling is called repeatedly with the same code.
        if (pollingJob?.isActive == true) {
            logger.logGeneral(TAG, "주기적 주문 내역 로드가 이미 실행 중입니다")
            return
        }

        pollingJob = viewModelScope.launch {
            // Set inside the job, so a load from an earlier loop that returns after this point
            // sees a different code and is dropped.
            currentKitchenCode = kitchenCode

            logger.logGeneral(TAG, "주기적 주문 내역 로드를 시작합니다. 주방 코드: $kitchenCode")

            while (isActive) {
                // loadOrderSummaries launches its own coroutine, so the 3000 ms delay runs from
                // launch, not from completion. A slow request can overlap the next one, and
                // cancelling pollingJob does not cancel a load already launched (a load of a
                // former kitchen is dropped when it returns).
                loadOrderSummaries(kitchenCode, hDate, isAll)
                delay(ORDER_SUMMARIES_UPDATE_CYCLE)
            }
        }
    }

    fun stopPollingOrderSummaries() {
        DlogUtil.i(TAG, "주기적 주문 내역 로드를 중지합니다. 주기적 주문 내역 로드 활성화 여부: ${pollingJob?.isActive}")
        pollingJob?.cancel()
    }

    suspend fun updateOrderSummary(
        orderSummaryInfo: OrderSummaryInfo?,
        processState: String,
        useDidPro: Boolean,
        message: String
    ): Boolean {
        // A null info returns false without a request, and a thrown error also returns false, so
        // the caller cannot tell either apart from a false returned by the repository.
        if (orderSummaryInfo == null) return false

        return runCatching {
            mainRepository.tryUpdateKds(orderSummaryInfo, processState, useDidPro, message)
        }.onFailure {
            if (it is CancellationException) throw it
            logger.logGeneral(TAG, "주문 내역 업데이트에 실패했습니다")
            logger.logError(TAG, it)
        }.getOrDefault(false)
    }

    /**
     * The result is neither returned nor reflected in the lists; they change only when a later
     * load brings the new state.
     */
    fun updateOrderMenu(orderMenu: OrderMenu, processState: String) {
        viewModelScope.launch {
            runCatching {
                mainRepository.tryUpdateKdsItem(orderMenu, processState)
            }.onFailure {
                if (it is CancellationException) throw it
                logger.logGeneral(TAG, "주문 메뉴 업데이트에 실패했습니다")
                logger.logError(TAG, it)
            }
        }
    }

    suspend fun callKitchen(
        orderSummaryInfo: OrderSummaryInfo?,
        callType: String,
        pagerCode: String,
        receiptKey: String,
        messageInfo: String
    ) {
        // A null info is only logged; the caller gets no result to check.
        if (orderSummaryInfo == null) {
            logger.logGeneral(TAG, "주방 호출 실패 (DID Pro, 알림톡): 주문 내역 정보가 없습니다.")
            return
        }

        runCatching {
            logger.logGeneral(TAG, "주방 호출 요청 (DID Pro, 알림톡)")
            mainRepository.tryCallKds(
                orderSummaryInfo, callType, pagerCode, receiptKey, messageInfo
            )
        }.onFailure {
            if (it is CancellationException) throw it
            logger.logGeneral(TAG, "주방 호출 실패 (DID Pro, 알림톡)")
            logger.logError(TAG, it)
        }
    }

    suspend fun callUpOrderKitchen(upOrderPosInfo: UpOrderPosInfo, tableName: String) {
        // Supported POS versions route the call through the POS with tabCode as the table code;
        // older versions, or a failed comparison, call the device at upOrderPosInfo.ip directly.
        if (isPosVersionSupported()) {
            DlogUtil.d(TAG, "UP 오더 호출 (POS API 경유, POS $POS_MIN_VERSION 버전 이상). tabCode: ${upOrderPosInfo.tabCode}, $tableName")
            callKitchen(upOrderPosInfo.tabCode, tableName)
        } else {
            DlogUtil.d(TAG, "UP 오더 호출 (UP 오더 직접 호출, POS $POS_MIN_VERSION 버전 미만). ip: ${upOrderPosInfo.ip}, tabCode: ${upOrderPosInfo.tabCode}")
            callKitchen(upOrderPosInfo, tableName)
        }
    }

    private fun isPosVersionSupported(): Boolean = runCatching {
        // Any error thrown by the comparison yields false and so selects the direct call.
        versionComparator.isAtLeast(appConfig.posVersion, POS_MIN_VERSION)
    }.onFailure {
        if (it is CancellationException) throw it
        logger.logGeneral(TAG, "버전 비교 실패. 포스 최소 버전: $POS_MIN_VERSION, 현재 포스 버전: ${appConfig.posVersion}")
        logger.logError(TAG, it)
    }.getOrDefault(false)

    private suspend fun callKitchen(tableCode: String, tableName: String) {
        runCatching {
            logger.logGeneral(TAG, "UP 오더 주방 호출 요청")
            mainRepository.tryUPOrderCall(tableCode, tableName)
        }.onFailure {
            if (it is CancellationException) throw it
            logger.logGeneral(TAG, "UP 오더 주방 호출 실패 (POS ${POS_MIN_VERSION} 버전 이상)")
            logger.logError(TAG, it)
        }
    }

    private suspend fun callKitchen(upOrderPosInfo: UpOrderPosInfo, tableName: String) {
        // Host URL built from the device IP and a fixed port, passed to kitchenCall together with
        // the table name.
        val upOrderHostUrl = "http://${upOrderPosInfo.ip}:15959"
        runCatching {
            logger.logGeneral(TAG, "UP 오더 주방 호출 요청")
            mainRepository.kitchenCall(upOrderHostUrl, tableName)
        }.onFailure {
            if (it is CancellationException) throw it
            logger.logGeneral(TAG, "UP 오더 주방 호출 실패 (${POS_MIN_VERSION} 버전 미만)")
            logger.logError(TAG, it)
        }
    }
}
