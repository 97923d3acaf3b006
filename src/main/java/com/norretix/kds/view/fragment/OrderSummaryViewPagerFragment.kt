/*
 * Shows one page of a tab's order summaries in a non-scrolling grid and handles the actions raised
 * from each card. newInstance stores the tab, page position and page size as arguments, and
 * onCreate reads them back. onViewCreated builds the adapter around orderSummaryEventListener,
 * submits this page's slice, and re-slices it each time the tab flow emits. A kitchen call runs
 * two coroutines side by side, and isCallKitchenRunning blocks new calls until both finish. A
 * process-state change can ask for confirmation first, then updates on the IO dispatcher, shows a
 * toast, reloads on success and reports the result through the callback.
 */
package com.norretix.kds.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.norretix.kds.R
import com.norretix.kds.config.data.OptionFlag
import com.norretix.kds.databinding.FragmentOrderSummaryViewPagerBinding
import com.norretix.kds.extensions.collectOnLifecycle
import com.norretix.kds.model.kds.OrderMenu
import com.norretix.kds.model.kds.OrderSummary
import com.norretix.kds.model.kds.OrderSummaryInfo
import com.norretix.kds.model.kds.json.request.CallKitchenOther
import com.norretix.kds.model.kds.json.request.UpdateKdsMessage
import com.norretix.kds.model.kds.model.BusiSection
import com.norretix.kds.model.kds.model.OrderMenuStateCode
import com.norretix.kds.model.kds.model.ProcessStateCode
import com.norretix.kds.util.StringUtil
import com.norretix.kds.util.ToastUtil
import com.norretix.kds.view.NoScrollGridLayoutManager
import com.norretix.kds.view.adapter.OrderSummaryAdapter
import com.norretix.kds.view.dialog.AlertDialogFragment
import com.norretix.kds.view.event.OrderSummaryEvent
import com.norretix.kds.view.formatter.OrderDisplayFormatter
import com.dornelix.lib.data.util.log.DlogUtil
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class OrderSummaryViewPagerFragment : Hilt_OrderSummaryViewPagerFragment() {
    private var _binding: FragmentOrderSummaryViewPagerBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, because _binding is null then; use
     * it only while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Delegates.notNull throws if read before onCreate assigns it, so getOrderSummariesByPage must
     * not run earlier than that.
     */
    private var position by Delegates.notNull<Int>()
    private var limitPerPage by Delegates.notNull<Int>()

    /**
     * Set by callKitchen and cleared only when both call coroutines have finished; tryCallKitchen
     * refuses a new call while it is true.
     */
    private var isCallKitchenRunning = false

    private var orderSummaryAdapter: OrderSummaryAdapter? = null

    @Inject
    lateinit var orderDisplayFormatter: OrderDisplayFormatter

    companion object {
        private const val ARG_POSITION = "position"
        private const val ARG_LIMIT_PER_PAGE = "limit_per_page"

        /**
         * tabPosition is stored under the base class key, while position and limitPerPage are read
         * back in onCreate to pick this page's slice.
         */
        fun newInstance(tabPosition: Int, position: Int, limitPerPage: Int): OrderSummaryViewPagerFragment {
            return OrderSummaryViewPagerFragment().apply {
                arguments = Bundle().apply {
                    putInt(BaseViewPagerFragment.ARG_TAB_POSITION, tabPosition)
                    putInt(ARG_POSITION, position)
                    putInt(ARG_LIMIT_PER_PAGE, limitPerPage)
                }
            }
        }
    }

    /**
     * Passed to OrderSummaryAdapter, so every card click for calls and state changes goes through
     * these handlers.
     */
    private val orderSummaryEventListener = object : OrderSummaryEvent {
        private val gson = Gson()

        private val CALL_KITCHEN_ALERT = "CallKitchenAlert"
        private val CHANGE_PROCESS_STATE_ALERT = "ChangeProcessStateAlert"

        // These are the callType strings that getDidAndKakaoCallType picks from the DID Pro and
        // Kakao option flags.
        private val DID_PRO_AND_ALIM = "9"
        private val DID_PRO = "0"
        private val KAKAO_ALIM = "1"

        private val DID_KAKAO_BUSI_SECTIONS = setOf(BusiSection.QUICK_SERVE, BusiSection.TAKEOUT, BusiSection.EAT_IN)

        // 확인 메시지 설정에 따라 주방 호출
        override fun callKitchenEvent(orderSummary: OrderSummary) {
            // With confirmation on, the call happens only when the dialog is confirmed, and
            // cancelling does nothing.
            if (settingConfig.useConfirmationMessage) {
                val alertTitle = getString(R.string.alert_title)
                val alertMessage = getString(R.string.would_you_like_to_call)
                val alertButtonText = getString(R.string.alert_call)

                val alert = AlertDialogFragment(
                    title = alertTitle,
                    message = alertMessage,
                    onConfirm = { tryCallKitchen(orderSummary) },
                    confirmButtonText = alertButtonText,
                    onCancel = { }
                )
                alert.show(parentFragmentManager, CALL_KITCHEN_ALERT)
            } else {
                tryCallKitchen(orderSummary)
            }
        }



        fun tryCallKitchen(orderSummary: OrderSummary) {
            // A second tap while both calls are still pending only shows a toast, so duplicate
            // calls are not sent.
            if (isCallKitchenRunning) {
                Toast.makeText(
                    requireContext(),
                    R.string.call_kitchen_already_running,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                callKitchen(orderSummary)
            }
        }

        private fun callKitchen(orderSummary: OrderSummary) {
            isCallKitchenRunning = true
            DlogUtil.i(bTag, "주방 호출: $orderSummary")
            // Starts at 2, one count for each coroutine below; whichever finishes second brings it
            // to 0 and clears the running flag.
            val remainingCalls = AtomicInteger(2)

            lifecycleScope.launch {
                try {
                    callDidProAndKakao(orderSummary)
                } finally {
                    onCallFinished(remainingCalls, this@OrderSummaryViewPagerFragment, "DID Pro & 알림톡")
                }
            }

            lifecycleScope.launch {
                try {
                    callUpOrder(orderSummary)
                } finally {
                    onCallFinished(remainingCalls, this@OrderSummaryViewPagerFragment, "UP 오더")
                }
            }
        }

        private fun onCallFinished(
            remainingCalls: AtomicInteger,
            fragment: OrderSummaryViewPagerFragment,
            callName: String,
        ) {
            // Example: the first finished call moves 2 to 1 and only logs; the second moves 1 to 0
            // and clears isCallKitchenRunning.
            if (remainingCalls.decrementAndGet() == 0) {
                fragment.isCallKitchenRunning = false
                DlogUtil.d(fragment.bTag, "모든 주방 호출 종료됨")
            } else {
                DlogUtil.d(fragment.bTag, "종료된 주방 호출: $callName, 나머지 호출 대기 중")
            }
        }

        private suspend fun callDidProAndKakao(orderSummary: OrderSummary) {
            val didProAndKakaoType = getDidAndKakaoCallType()
            DlogUtil.d(bTag, "DID Pro & 알림톡 호출 시작. didAndKakaoCallType: $didProAndKakaoType")
            // An empty type means no kdsOption is cached or neither DID Pro nor Kakao is on, so
            // this branch sends nothing.
            if (didProAndKakaoType.isEmpty()) return

            // Only QUICK_SERVE, TAKEOUT and EAT_IN orders go to DID Pro or Kakao; other sections
            // return quietly.
            val isTargetBusiSection =
                BusiSection.fromCode(orderSummary.busiSection) in DID_KAKAO_BUSI_SECTIONS
            if (!isTargetBusiSection) return
            DlogUtil.i(bTag, "DID Pro & 알림톡 실제 호출")

            val firstOrderSummaryInfo = orderSummary.orderSummaryInfos.firstOrNull()
            val tagOrPagerCode = orderSummary.pagerCode
            val receiptKey = orderSummary.receiptKey

            val message = buildCallCompletedMessage(
                codeOrName = tagOrPagerCode,
                numberStringResId = R.string.updid_callnum_is_completed,
                textStringResId = R.string.updid_call_is_completed,
            )
            // context is checked because this runs inside a coroutine and the fragment may already
            // be detached.
            context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }

            // Strips "PT000" so it can be compared with printer codes, for example "PT0003"
            // becomes "3"; with no first info the code is "", which matches no printer.
            val kitchenCode = firstOrderSummaryInfo?.kitchenCode?.replace("PT000", "") ?: ""
            // If no printer list is cached or none matches, the name is "" and printerName below
            // falls back to the "entire" string.
            val kitchenName = (settingViewModel.kitchenPrinters.replayCache.lastOrNull() ?: emptyList()).find { kitchenPrinter ->
                kitchenPrinter.kitchenCode == kitchenCode
            }?.kitchenName ?: ""

            val moreInfo = orderSummary.moreInfo
            val messageInfo = createMessageInfo(
                callKitchenOther = CallKitchenOther(
                    printerName = kitchenName.ifEmpty { getString(R.string.entire) },
                    itemName = createItemNames(orderSummary.orderMenus),
                    hDate = moreInfo?.hDate ?: "",
                    saleNum = moreInfo?.saleNum ?: "",
                    posCode = moreInfo?.posCode ?: "",
                    deliveryAddress = orderSummary.deliveryInfo?.deliveryAddress ?: "",
                )
            )

            // firstOrderSummaryInfo may be null here when the summary has no infos.
            mainViewModel.callKitchen(
                orderSummaryInfo = firstOrderSummaryInfo,
                callType = didProAndKakaoType,
                pagerCode = tagOrPagerCode,
                receiptKey = receiptKey,
                messageInfo = messageInfo
            )
        }

        // Runs alongside callDidProAndKakao and applies only to DIE_IN orders when the UP order
        // option is on.
        suspend fun callUpOrder(orderSummary: OrderSummary) {
            val upOrderActivated = isUpOrderActivated()
            DlogUtil.d(bTag, "UP 오더 호출 시작. upOrderActivated: $upOrderActivated")
            if (!upOrderActivated) return

            val isDieInBusiSection = BusiSection.fromCode(orderSummary.busiSection) == BusiSection.DIE_IN
            if (!isDieInBusiSection) return
            DlogUtil.i(bTag, "UP 오더 실제 호출")

            val tabCode = orderSummary.tabCode
            val tabName = orderSummary.tabName
            val message = buildCallCompletedMessage(
                codeOrName = tabName,
                numberStringResId = R.string.uporder_tabnum_is_completed,
                textStringResId = R.string.uporder_tab_is_completed,
            )
            // Like the other call, the toast is shown before the requests are sent, whether or not
            // they succeed.
            context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }

            val upOrderPosInfos = settingViewModel.upOrderPosInfos.value
            // One request goes out for each POS entry whose tabCode matches; if none matches, only
            // the toast appears.
            upOrderPosInfos.filter { it.tabCode == tabCode }.forEach {
                mainViewModel.callUpOrderKitchen(it, tabName)
            }
        }

        override fun changeProcessStateEvent(
            orderSummary: OrderSummary,
            processState: String,
            callback: (Boolean) -> Unit,
        ) {
            val code = ProcessStateCode.fromCode(processState)
            // For codes other than COMPLETED and RESTORED, both the dialog message and the button
            // text are empty.
            val message = when(code) {
                ProcessStateCode.COMPLETED -> getString(R.string.would_you_like_to_complete)
                ProcessStateCode.RESTORED -> getString(R.string.would_you_like_to_recovery)
                else -> ""
            }
            val buttonText = when(code) {
                ProcessStateCode.COMPLETED -> getString(R.string.alert_complete)
                ProcessStateCode.RESTORED -> getString(R.string.alert_recovery)
                else -> ""
            }

            if (settingConfig.useConfirmationMessage) {
                val alert = AlertDialogFragment(
                    title = getString(R.string.alert_title),
                    message = message,
                    onConfirm = { changeProcessState(orderSummary, processState, callback) },
                    confirmButtonText = buttonText,
                    onCancel = { callback(false) },
                )
                alert.show(parentFragmentManager, CHANGE_PROCESS_STATE_ALERT)
            } else {
                changeProcessState(orderSummary, processState, callback)
            }
        }

        fun changeProcessState(
            orderSummary: OrderSummary,
            processState: String,
            callback: (Boolean) -> Unit,
        ) {
            // Only the first summary info is sent to updateOrderSummary; it is null when the list
            // is empty.
            val orderSummaryInfo = orderSummary.orderSummaryInfos.firstOrNull()
            val useDidPro = settingViewModel.kdsOption.replayCache.lastOrNull()?.useDidPro
            val isOn = OptionFlag.isOn(useDidPro)
            // Built before launching, so the printer name comes from the printer list cached at
            // tap time.
            val message = createMessage(orderSummary, orderSummaryInfo)

            // 상태 변경
            lifecycleScope.launch {
                // The update runs on the IO dispatcher, and the Boolean it returns decides the
                // reload and the callback value.
                val isSuccess = withContext(Dispatchers.IO) {
                    mainViewModel.updateOrderSummary(orderSummaryInfo, processState, isOn, message)
                }

                // 토스트 메시지 출력
                val header = orderDisplayFormatter.parseToastMessageHeaderByBusiSection(
                    context = requireContext(),
                    orderSummary = orderSummary,
                )
                val code = ProcessStateCode.fromCode(processState)
                val message = when(code) {
                    ProcessStateCode.COMPLETED -> "$header ${getString(R.string.click_complete)}"
                    ProcessStateCode.RESTORED -> "$header ${getString(R.string.click_recovery)}"
                    else -> ""
                }
                // The toast is shown whether or not the update succeeded; for codes other than
                // COMPLETED and RESTORED it is empty.
                ToastUtil.showShortToast(requireContext() , message)

                // 현재 화면 갱신
                if (isSuccess) {
                    // An empty configured kitchen code falls back to "PT000" for the reload.
                    val kitchenCode: String = settingConfig.kitchenCode.ifEmpty { "PT000" }
                    mainViewModel.loadOrderSummaries(kitchenCode, "", true)
                }

                // Called after the reload request, with false when the update failed.
                callback(isSuccess)
            }
        }

        // 상태 변경 이벤트 (메뉴)
        override fun changeProcessState(orderMenu: OrderMenu, processState: String) {
            DlogUtil.d(bTag, "$tabTag changeProcessState. orderMenu: $orderMenu, processState: $processState")
            val state = OrderMenuStateCode.fromCode(processState)

            // Any state other than PENDING shows the completed message, including codes that
            // fromCode does not recognize.
            val message = if (state == OrderMenuStateCode.PENDING) {
                getString(R.string.menu_is_registered, orderMenu.name)
            } else {
                getString(R.string.menu_is_completed, orderMenu.name)
            }.trim()

            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

            // The menu update is requested after the toast, and its outcome does not change the
            // message.
            mainViewModel.updateOrderMenu(orderMenu, processState)
        }

        private fun getDidAndKakaoCallType(): String {
            val kdsOption = settingViewModel.kdsOption.replayCache.lastOrNull() ?: return ""
            val useDidPro = OptionFlag.isOn(kdsOption.useDidPro)
            val useKakaoAlim = OptionFlag.isOn(kdsOption.useKakaoAlim)

            // When both flags are on, the combined type wins; when neither is on, "" stops
            // callDidProAndKakao early.
            return when {
                useDidPro && useKakaoAlim -> DID_PRO_AND_ALIM
                useDidPro -> DID_PRO
                useKakaoAlim -> KAKAO_ALIM
                else -> ""
            }
        }

        // UP 오더 사용 유무
        private fun isUpOrderActivated(): Boolean {
            return OptionFlag.isOn(settingViewModel.kdsOption.replayCache.lastOrNull()?.useUpOrder)
        }

        private fun createMessageInfo(
            callKitchenOther: CallKitchenOther,
        ): String {
            return gson.toJson(callKitchenOther)
        }

        private fun createMessage(
            orderSummary: OrderSummary,
            orderSummaryInfo: OrderSummaryInfo?
        ): String {
            // Without a first summary info the message is empty and the update is still sent.
            if (orderSummaryInfo == null) return ""

            val kitchenCode = orderSummaryInfo.kitchenCode.replace("PT000", "")
            val kitchenName = (settingViewModel.kitchenPrinters.replayCache.lastOrNull() ?: emptyList()).find { kitchenPrinter ->
                kitchenPrinter.kitchenCode == kitchenCode
            }?.kitchenName

            val moreInfo = orderSummary.moreInfo
            DlogUtil.d(bTag, "moreInfo: $moreInfo")
            val message = UpdateKdsMessage(
                printerName = kitchenName.orEmpty().ifEmpty { getString(R.string.entire) },
                itemName = createItemNames(orderSummary.orderMenus),
                hDate = moreInfo?.hDate ?: "",
                saleNum = moreInfo?.saleNum ?: "",
                posCode = moreInfo?.posCode ?: "",
                deliveryAddress = orderSummary.deliveryInfo?.deliveryAddress ?: "",
                pagerCode = orderSummary.pagerCode,
                phoneNumber = orderSummaryInfo.phoneNumber,
            )
            return gson.toJson(message)
        }

        @SuppressLint("StringFormatInvalid")
        private fun createItemNames(orderMenus: List<OrderMenu>): String {
            // An empty menu list gives "", so the format call below always has a first item.
            if (orderMenus.isEmpty()) return ""
            val firstName = orderMenus.first().name
            val remainingCount = orderMenus.size - 1

            // Example: three menus with "Latte" first give item_name formatted with "Latte" and 2.
            return getString(R.string.item_name, firstName, remainingCount)
        }

        private fun buildCallCompletedMessage(
            codeOrName: String,
            @StringRes numberStringResId: Int,
            @StringRes textStringResId: Int,
        ): String {
            // An empty pager code or tab name gets the generic completed text with no argument.
            if (codeOrName.isEmpty()) return getString(R.string.call_is_completed)
            // If StringUtil.isNumeric accepts the value (for example "12"), the number format is
            // used; text such as "A3" uses the text format.
            val formatRes = if (StringUtil.isNumeric(codeOrName)) {
                numberStringResId
            } else {
                textStringResId
            }
            return getString(formatRes, codeOrName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 is used only when there is no arguments bundle at all; with a bundle but a missing
        // key, Bundle.getInt gives 0.
        position = arguments?.getInt(ARG_POSITION) ?: -1
        limitPerPage = arguments?.getInt(ARG_LIMIT_PER_PAGE) ?: -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentOrderSummaryViewPagerBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // orderSummary 화면 설정
        val adapter = OrderSummaryAdapter(
            requireActivity(),
            orderSummaryEventListener,
            settingConfig,
            orderDisplayFormatter
        ).apply {
            // The first page is submitted right away, so the grid is filled before the flow
            // observer sends anything.
            submitList(getOrderSummariesByPage())
        }
        orderSummaryAdapter = adapter

        binding.orderSummaryRecyclerView.apply {
            layoutManager = NoScrollGridLayoutManager(
                requireActivity(),
                settingConfig.columnLimit,
                RecyclerView.VERTICAL,
                false
            )
            this.adapter = orderSummaryAdapter
            // 재활용 뷰 풀 크기를 페이지당 데이터 수만큼 설정
            recycledViewPool.setMaxRecycledViews(0, settingConfig.rowLimit * settingConfig.columnLimit)
        }

        // 주문 목록 관찰
        setViewModelObserver()
    }

    override fun onDestroyView() {
        // RecyclerView 어댑터 해제 및 binding 해제
        binding.orderSummaryRecyclerView.adapter = null
        orderSummaryAdapter = null
        _binding = null
        super.onDestroyView()
    }

    private fun getOrderSummariesByPage(): List<OrderSummary> {
        val items = orderSummariesByTab?.value ?: emptyList()

        // Example: position 2, limit 6 and 15 items give from 12 and to min(18, 15) = 15, so items
        // 12 to 14 are shown; a page past the end gives from ≥ to and returns an empty list.
        val fromIndex = position * limitPerPage
        val toIndex = (fromIndex + limitPerPage).coerceAtMost(items.size)
        return if (fromIndex < toIndex) items.subList(fromIndex, toIndex) else emptyList()
    }

    private fun setViewModelObserver() {
        // With no tab flow, nothing is observed and the page keeps its initial list.
        orderSummariesByTab?.let { flow ->
            viewLifecycleOwner.collectOnLifecycle(flow) {
                // Re-slices from the flow's current value rather than the emitted item, and uses
                // the safe call because the adapter is null after onDestroyView.
                orderSummaryAdapter?.submitList(getOrderSummariesByPage())
            }
        }
    }
}
