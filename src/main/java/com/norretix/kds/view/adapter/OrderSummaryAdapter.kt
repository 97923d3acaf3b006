/*
 * Shows each kitchen order as a fixed-size card in a RecyclerView, with the order number, order
 * type, reception time, state label, a nested list of menu items, memos, call and
 * complete/recovery buttons, and a colour-coded elapsed-time indicator. ListAdapter diffs incoming
 * OrderSummary lists, and onBindViewHolder hands each position to the holder's bind, which reads
 * only the first OrderSummaryInfo of the order. Button taps and menu-item state changes go out
 * through OrderSummaryEvent. The adapter keeps firstVisiblePositionByIdx, keyed by order idx, so
 * each order's menu scroll position survives holder reuse: scroll-idle events write it, bind reads
 * it, and list changes prune it. Each holder's timer starts on attach and stops on detach or
 * recycle.
 */
package com.norretix.kds.view.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.norretix.kds.R
import com.norretix.kds.config.data.FontSize
import com.norretix.kds.config.data.SettingConfig
import com.norretix.kds.databinding.RecyclerviewItemOrderSummaryBinding
import com.norretix.kds.mapper.getOrderStateLabel
import com.norretix.kds.model.kds.OrderMenu
import com.norretix.kds.model.kds.OrderSummary
import com.norretix.kds.model.kds.OrderSummaryInfo
import com.norretix.kds.model.kds.json.response.Memo
import com.norretix.kds.model.kds.model.BusiSection
import com.norretix.kds.model.kds.model.OrderStateLabel
import com.norretix.kds.model.kds.model.ProcessStateCode
import com.norretix.kds.util.DateUtil
import com.norretix.kds.util.DrawableUtil
import com.norretix.kds.view.adapter.diffcallback.OrderSummaryDiffCallback
import com.norretix.kds.view.decoration.BottomDividerItemDecoration
import com.norretix.kds.view.event.OrderMenuEvent
import com.norretix.kds.view.event.OrderSummaryEvent
import com.norretix.kds.view.formatter.OrderDisplayFormatter
import com.norretix.kds.view.formatter.toOrderType
import com.dornelix.lib.data.util.log.DlogUtil

/**
 * Card width and height come from settingConfig's column and row limits, so a full grid fits in
 * the parent without scrolling between cells.
 */
class OrderSummaryAdapter(
    private val context : Context,
    private val orderSummaryEvent: OrderSummaryEvent,
    private val settingConfig : SettingConfig,
    private val orderDisplayFormatter: OrderDisplayFormatter
) : ListAdapter<OrderSummary, OrderSummaryAdapter.OrderSummaryViewHolder>(OrderSummaryDiffCallback()) {

    companion object {
        const val TAG = "OrderSummaryAdapter"
        /**
         * Pattern used to parse both regDate and processStateDate into epoch milliseconds before
         * the reception time and elapsed-time timer are computed.
         */
        private const val KDS_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS"
    }

    /**
     * Maps an order idx to the first visible menu position in that order's nested list; it lives
     * in the adapter rather than the holder so it outlives the holder an order was bound to.
     */
    private val firstVisiblePositionByIdx = HashMap<Int, Int>()

    /**
     * One listener shared by every nested OrderMenuAdapter, forwarding a menu item's state change
     * straight to orderSummaryEvent.
     */
    private val orderMenuEventListener : OrderMenuEvent = object : OrderMenuEvent {
        override fun changeProcessState(orderMenu: OrderMenu, processState: String) {
            return orderSummaryEvent.changeProcessState(orderMenu, processState)
        }
    }

    inner class OrderSummaryViewHolder(
        private val binding: RecyclerviewItemOrderSummaryBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Created on the first bind only and reused for every later order bound to this holder, so
         * the item decoration and layout manager are added just once.
         */
        private var menuAdapter: OrderMenuAdapter? = null

        /**
         * Each value the updater reports is passed to setElapsedTime, which redraws the
         * indicator's colours, icon and text.
         */
        private val elapsedTimeUpdater = ElapsedTimeUpdater { elapsedTime->
            setElapsedTime(elapsedTime)
        }

        /**
         * Height the card's content may occupy, known only after the first layout; it stays 0
         * until then.
         */
        private var rootMaxHeight: Int = 0

        init {
            binding.apply {
                // Waits for a layout with a nonzero size, then removes itself, so the height cap
                // is worked out once per holder and not on each bind.
                orderRootLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (orderRootLayout.width > 0 && orderRootLayout.height > 0) {
                            orderRootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            binding.root.let {
                                val paddingHeight : Int = it.paddingTop + it.paddingBottom
                                val marginHeight : Int = ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                                        ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

                                // Padding and margins are subtracted from the root height, e.g.
                                // 600 px height, 8+8 padding and 4+4 margins give rootMaxHeight
                                // 576.
                                val measuredHeight : Int = it.height - paddingHeight - marginHeight
                                rootMaxHeight = measuredHeight

                                // When the summed content is taller than the space available, the
                                // down arrow is shown and the root layout is remeasured with that
                                // height as its upper bound.
                                if(rootMaxHeight < getRootHeight()){
                                    binding.moreDownIv.visibility = View.VISIBLE
                                    setRootHeight()
                                }
                            }
                        }
                    }
                })

                // On each return to idle, the nested list's first visible position is saved under
                // the current order's idx, so a later bind of the same order can scroll back to
                // it.
                orderMenuRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // The holder may have no adapter position during a removal or change
                            // animation; saving is skipped then, since getItem would have no valid
                            // index.
                            val position = adapterPosition
                            if (position != RecyclerView.NO_POSITION) {
                                val layoutManager = orderMenuRecyclerView.layoutManager as LinearLayoutManager
                                val firstVisibleIndex = layoutManager.findFirstVisibleItemPosition()
                                firstVisiblePositionByIdx[getItem(position).idx] = firstVisibleIndex
                               updateMoreIndicators()
                            }
                        }
                    }
                })
            }
        }

        /**
         * Adds up the header, buttons, divider, down arrow, memo area and the menu list's laid-out
         * children; hidden (GONE) views usually report 0 height.
         */
        private fun getRootHeight() : Int {
            var finalHeight = 0

            binding.apply {
                finalHeight = orderHeaderLayout.height + btnLayout.height + borderLineView.height + moreDownIv.height +
                        orderMemoLayout.height + getRecyclerViewHeight()
            }

            return finalHeight
        }

        private fun getRecyclerViewHeight() : Int{
            var recyclerViewHeight = 0

            // 아이템 뷰들의 높이 측정해서 총 높이 구하기
            binding.apply {
                // childCount covers only children laid out at the moment, not every menu item, so
                // off-screen items add nothing to the total.
                val itemCount = orderMenuRecyclerView.childCount
                for (i in 0 until itemCount) {
                    val child = orderMenuRecyclerView.getChildAt(i)
                    recyclerViewHeight += child.height
                }
            }

            return recyclerViewHeight
        }

        /**
         * Measures the root with its current width held exact and its height capped by
         * rootMaxHeight, then lays it out again from its current top, so content cannot grow past
         * the cell.
         */
        private fun setRootHeight(){
            binding.apply {
                val widthSpec = View.MeasureSpec.makeMeasureSpec(orderRootLayout.width, View.MeasureSpec.EXACTLY)
                val heightSpec = View.MeasureSpec.makeMeasureSpec(rootMaxHeight, View.MeasureSpec.AT_MOST)

                orderRootLayout.measure(widthSpec, heightSpec)
                orderRootLayout.layout(
                    orderRootLayout.left,
                    orderRootLayout.top,
                    orderRootLayout.right,
                    orderRootLayout.top + orderRootLayout.measuredHeight
                )
            }
        }

        private fun updateMoreIndicators() {

            binding.apply{
                val recyclerView = orderMenuRecyclerView

                // Returns silently until the nested list has a LinearLayoutManager and an adapter,
                // which setOrderMenuRecyclerView provides.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val adapter = recyclerView.adapter ?: return
                val itemCount = adapter.itemCount

                val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                val last = layoutManager.findLastCompletelyVisibleItemPosition()

                // If no item is completely visible, for example a single item taller than the
                // list, both arrows keep their previous visibility.
                if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
                    return
                }

                // Example: with 6 items, first = 0 and last = 3 hide the up arrow and show the
                // down arrow.
                if(first== 0){
                    moreUpIv.visibility = View.GONE
                } else{
                    moreUpIv.visibility = View.VISIBLE
                }

                if(last == itemCount - 1){
                    moreDownIv.visibility = View.GONE
                } else{
                    moreDownIv.visibility = View.VISIBLE
                }
            }
        }

        fun bind(position: Int) {
            val orderSummary:OrderSummary = getItem(position)
            // Only the first info entry is used; with an empty list, nothing is rebound and the
            // view keeps what was last shown in it.
            val orderSummaryInfo :OrderSummaryInfo?= orderSummary.orderSummaryInfos.firstOrNull()

            orderSummaryInfo?.let {
                val processStateCode = orderSummary.processState
                val regDateMilliSecs = DateUtil.convertDateToMilliSecs(KDS_DATE_PATTERN, orderSummary.regDate)

                val processStateDateMilliSecs = DateUtil.convertDateToMilliSecs(KDS_DATE_PATTERN, orderSummaryInfo.processStateDate)

                // Null for any process state other than pending, restored or completed, in which
                // case the rest of the binding, including the timer, is skipped.
                val receptionTime:String? = computeReceptionTime(processStateCode, regDateMilliSecs, processStateDateMilliSecs)

                receptionTime?.let {v->
                    setOrderType(orderSummary.busiSection)

                    binding.apply {
                        orderNumTv.apply {
                            text =
                                orderDisplayFormatter.parseOrderNumByBusiSection(context, orderSummary.tabName, orderSummary.pagerCode, orderSummary.deliveryInfo)

                            // Sets the size in pixels because getOrderNumSize returns a resource
                            // dimension already converted to pixels.
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, getOrderNumSize())
                        }

                        receptionTimeTv.text = v
                        setOrderState(getOrderStateLabel(orderSummary.orderState, processStateCode))
                        setOrderMenuRecyclerView(orderSummary)
                        setMemo(orderSummary.memo)

                        callBtn.setOnClickListener {
                            DlogUtil.d(TAG, "호출 버튼 클릭")
                            orderSummaryEvent.callKitchenEvent(orderSummary)
                        }

                        completeBtn.setOnClickListener {
                            DlogUtil.d(TAG, "완료 버튼 클릭")
                            // Disabled until the event's callback reports back, so repeated taps
                            // cannot send several state changes at once.
                            completeBtn.isEnabled = false

                            // Pending or restored goes to completed, and completed goes back to
                            // restored; any other code sends an empty string.
                            val nextProcessState = when (ProcessStateCode.fromCode(processStateCode)) {
                                ProcessStateCode.PENDING, ProcessStateCode.RESTORED -> ProcessStateCode.COMPLETED.code
                                ProcessStateCode.COMPLETED -> ProcessStateCode.RESTORED.code
                                else -> ""
                            }

                            orderSummaryEvent.changeProcessStateEvent(orderSummary, nextProcessState){isSuccessChangeProcessState ->

                                DlogUtil.d(TAG, "프로세스 타입 변경 결과: $isSuccessChangeProcessState")

                                // Re-enabled whatever the result, so a failed change still lets
                                // the user tap again.
                                completeBtn.isEnabled = true
                            }
                        }

                        // 버튼 세팅
                        setupActionButtons(processStateCode, orderSummaryInfo.callCnt)

                        // Restarted on every bind with this order's state and timestamps, so a
                        // reused holder does not keep timing the previous order.
                        elapsedTimeUpdater.start(processStateCode, regDateMilliSecs, processStateDateMilliSecs)
                    }
                }
            }
        }

        private fun setupActionButtons(
            processStateCode: String,
            callCnt: Int
        ) {

            val shouldCallBtnEnable = shouldEnableCallBtn()

            // Any state other than COMPLETED counts as running; bind only reaches this point for
            // pending, restored or completed.
            val isProcessRunning = ProcessStateCode.fromCode(processStateCode) != ProcessStateCode.COMPLETED

            // 호출 버튼 활성화 여부
            val isCallBtnEnable = shouldCallBtnEnable && isProcessRunning

            // 호출 버튼 세팅
            if (isCallBtnEnable) {
                binding.callBtn.apply {
                    visibility = View.VISIBLE

                    val leftRoundDrawable: GradientDrawable? =
                        DrawableUtil.getMutateDrawable(context, R.drawable.bg_card_left_round, R.color.vivid_blue)

                    leftRoundDrawable?.let {
                        this.background = DrawableUtil.getRippleDrawable(context, it, R.color.very_light_gray)
                    }

                    // Example: callCnt 2 uses the counted label with 2, while callCnt 0 uses the
                    // label without a count.
                    text = if (callCnt > 0) context.getString(R.string.call_with_count, callCnt) else context.getString(R.string.call_without_count)
                }
            } else {
                binding.callBtn.visibility = View.GONE
            }

            // 완료/복구 버튼 세팅
            binding.completeBtn.apply {
                text = context.getString(if (!isProcessRunning)  R.string.recovery else R.string.complete)

                setTextColor(
                     ContextCompat.getColor(context, if (!isProcessRunning) R.color.vivid_blue else R.color.white)
                )

                // Right-rounded when it sits next to the call button, fully rounded in dark blue
                // when alone and running, and white with a blue outline once completed.
                val background : GradientDrawable? = if (isCallBtnEnable) {
                    DrawableUtil.getMutateDrawable(context, R.drawable.bg_card_right_round, R.color.dark_blue)
                }else if(isProcessRunning){
                    DrawableUtil.getMutateDrawable(context, R.drawable.bg_card_round, R.color.dark_blue)
                }else{
                    DrawableUtil.getMutateDrawable(context, R.drawable.bg_card_round, R.color.white, R.color.vivid_blue, 10.0f)
                }

                background?.let {
                    this.background = DrawableUtil.getRippleDrawable(context, it, R.color.very_light_gray)
                }
            }
        }

        private fun shouldEnableCallBtn(): Boolean {
            return with(settingConfig){
                // The call button is offered if any one of these four settings is on.
                useUpDidProLink || useUpOrder || useFoodDelivery ||useNotificationTalk
            }
        }

        private fun setOrderType(busiSection: String) {
            binding.apply {
                // A null colour id leaves the type text in its previous colour, though the circle
                // is still redrawn.
                val colorId : Int? = orderDisplayFormatter.parseColorIdByBusiSection(busiSection)

                orderTypeIv.setImageDrawable(DrawableUtil.getMutateDrawable(context, R.drawable.bg_circle, colorId))

                orderTypeTv.text = BusiSection.fromCode(busiSection).toOrderType(context)

                colorId?.let {
                    orderTypeTv.setTextColor(ContextCompat.getColor(context, it))
                }
            }
        }

        private fun setElapsedTime(elapsedTime :Int){

            // Thresholds are shared by all three lookups: 0–4 yellow, 5–9 orange, everything else
            // red, e.g. 7 gives orange and a negative value gives red.
            val colorId = when (elapsedTime) {
                in 0..< 5 -> R.color.very_pale_yellow
                in 5..< 10 -> R.color.pale_orange
                else -> R.color.very_pale_red
            }

            val elapsedTimeDrawable = when(elapsedTime){
                in 0..< 5 -> R.drawable.ic_clock_yellow
                in 5 ..< 10 -> R.drawable.ic_clock_orange
                else -> R.drawable.ic_clock_red
            }

            val elapsedTextColorId = when(elapsedTime){
                in 0..< 5 -> R.color.pure_orange2
                in 5 ..< 10 -> R.color.pure_orange1
                else -> R.color.vivid_red
            }

            binding.apply{
                elapsedTimeLayout.background = DrawableUtil.getMutateDrawable(context, R.drawable.bg_card_round, colorId)

                elapsedTimeIv.setImageResource(elapsedTimeDrawable)

                elapsedTimeTv.apply {
                    text = context.getString(R.string.elapsed_time, elapsedTime)
                    setTextColor(ContextCompat.getColor(this.context, elapsedTextColorId))
                }
            }
        }

        private fun getOrderNumSize() : Float{
            return with(context.resources){
                 // Covers every FontSize value, so each setting maps to one of three dimension
                 // resources.
                 when(settingConfig.orderNumFontSize){
                     FontSize.SMALL -> getDimension(R.dimen._16sp)
                     FontSize.MEDIUM -> getDimension(R.dimen._20sp)
                     FontSize.LARGE -> getDimension(R.dimen._24sp)
                 }
            }
        }

        private fun setOrderState(orderStateLabel: OrderStateLabel) {
            binding.orderStateTv.apply {
                when (orderStateLabel) {
                    OrderStateLabel.NEW -> {
                        text = context.getString(R.string.type_new)
                        background = DrawableUtil.getMutateDrawable(
                            context, R.drawable.bg_card_round,
                            R.color.type_new,
                            R.color.light_grayish_blue9,
                            11f
                        )
                    }

                    OrderStateLabel.ADD -> {
                        text = context.getString(R.string.type_add)
                        background = DrawableUtil.getMutateDrawable(
                            context, R.drawable.bg_card_round,
                            R.color.type_add,
                            R.color.light_grayish_blue9,
                            11f
                        )
                    }

                    OrderStateLabel.RECOVERY -> {
                        text = context.getString(R.string.type_recovery)
                        background = DrawableUtil.getMutateDrawable(
                            context, R.drawable.bg_card_round,
                            R.color.type_recovery,
                            R.color.light_grayish_blue9,
                            11f
                        )
                    }

                    // With no label, the badge keeps its shape and outline but shows no text on a
                    // white fill.
                    OrderStateLabel.NONE -> {
                        text = ""
                        background = DrawableUtil.getMutateDrawable(
                            context, R.drawable.bg_card_round,
                            R.color.white,
                            R.color.light_grayish_blue9,
                            11f
                        )
                    }
                }
            }
        }

        private fun setOrderMenuRecyclerView(orderSummary: OrderSummary) {
            if(menuAdapter == null){
                // Built with the process state of the order bound first, together with the shared
                // event listener and formatters.
                menuAdapter = OrderMenuAdapter(context, orderSummary.processState, orderMenuEventListener, settingConfig, orderDisplayFormatter)

                binding.orderMenuRecyclerView.apply {

                    addItemDecoration(BottomDividerItemDecoration(context))

                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                    adapter = menuAdapter
                }
            }

            val layoutManager = binding.orderMenuRecyclerView.layoutManager as LinearLayoutManager
            // Offset of the currently shown first child, read before the new list is submitted; it
            // is 0 when no child is laid out.
            val topOffset  = binding.orderMenuRecyclerView.getChildAt(0)?.top ?: 0

            // submitList diffs asynchronously, so the scroll below can run before the new items
            // are laid out.
            menuAdapter?.submitList(orderSummary.orderMenus)

            // 스크롤 위치 복원
            val targetPos  = firstVisiblePositionByIdx[orderSummary.idx] ?: 0

            // Orders without a saved position start at the top item.
            layoutManager.scrollToPositionWithOffset(targetPos, topOffset)

            // Posted so the arrows are computed after the nested list has laid out its new items.
            binding.orderMenuRecyclerView.post{
                updateMoreIndicators()
            }
        }

        private fun setMemo(memoList: List<Memo>) {
            binding.apply {
                if (memoList.isEmpty()) {
                    orderMemoLayout.visibility = View.GONE
                } else {
                    orderMemoLayout.visibility = View.VISIBLE
                    orderMemoTagTv.background =
                        DrawableUtil.getMutateDrawable(context, R.drawable.bg_card_round, R.color.vivid_blue, 4f)
                    // Memos appear one per line in a single text view, in list order.
                    orderMemoTv.text = memoList.joinToString("\n") {
                        it.memo
                    }
                }
            }

        }

        private fun computeReceptionTime(
            processState: String,
            regDateMilliSecs: Long,
            processStateDateMilliSecs: Long
        ): String? {

            // Pending and restored show only the registration time; completed shows registration
            // and completion times together.
            return when (ProcessStateCode.fromCode(processState)) {
                ProcessStateCode.PENDING, ProcessStateCode.RESTORED -> {
                    DateUtil.convertMilliSecsToDate(context.getString(R.string.reception_time_sdf), regDateMilliSecs)
                }

                ProcessStateCode.COMPLETED -> {
                    val registerTime =
                        DateUtil.convertMilliSecsToDate(context.getString(R.string.reception_time_sdf), regDateMilliSecs)

                    val completeTime = DateUtil.convertMilliSecsToDate(
                        context.getString(R.string.reception_time_sdf),
                        processStateDateMilliSecs
                    )

                    context.getString(R.string.complete_reception_time, registerTime, completeTime)
                }

                else -> {
                    // Unknown states are logged and yield null, which stops bind for this order.
                    DlogUtil.w(TAG, "잘못된 프로세스 타입. 종료")
                    null
                }
            }
        }

        fun startTimer() {
            // Resumes timing with the values given at the last bind.
            elapsedTimeUpdater.restart()
        }

        fun stopTimer() {
            elapsedTimeUpdater.stop()
        }
    }

    /**
     * Sizes each card as an integer share of the parent, e.g. a 1200 px wide parent with
     * columnLimit 4 gives 300 px; a limit of 0 throws ArithmeticException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderSummaryViewHolder {
        val binding = RecyclerviewItemOrderSummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        binding.root.layoutParams.apply {
            width = parent.width / settingConfig.columnLimit
            height = parent.height / settingConfig.rowLimit
        }

        return OrderSummaryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OrderSummaryViewHolder, position: Int) {
        holder.bind(position = position)
    }

    override fun onViewAttachedToWindow(holder: OrderSummaryViewHolder) {
        super.onViewAttachedToWindow(holder)

        // Timers run only while the card is attached to the window.
        holder.startTimer()
    }

    override fun onViewDetachedFromWindow(holder: OrderSummaryViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.stopTimer()
    }

    override fun onViewRecycled(holder: OrderSummaryViewHolder) {
        super.onViewRecycled(holder)
        // Stops the timer again on recycle, so a holder waiting in the pool does not keep
        // updating.
        holder.stopTimer()
    }

    override fun onCurrentListChanged(
        previousList: List<OrderSummary?>,
        currentList: List<OrderSummary?>
    ) {
        super.onCurrentListChanged(previousList, currentList)

        // Collects the idx of every order now in the list; a null element would throw here.
        val activeIdxs = currentList.mapTo(HashSet()) { it?.idx!! }

        // Drops saved scroll positions for orders that have left the list, e.g. saved {3, 7} and
        // current {7, 9} leaves just 7.
        firstVisiblePositionByIdx.keys.retainAll(activeIdxs)
    }
}
