/*
 * Renders the menu lines of one order in a RecyclerView, with ListAdapter diffing OrderMenu items.
 * Each holder shows quantity, name, a cancel line, an optional completion checkbox and option text
 * rows built by OrderDisplayFormatter. Checkbox clicks report the new menu state code through
 * OrderMenuEvent. The row root passes taps to the checkbox only when menu state management is on,
 * the summary is not completed and the menu is not canceled. Name and option font sizes both
 * follow the menu font size setting, and each option dimension is one resource step below the name
 * dimension.
 */
package com.norretix.kds.view.adapter

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norretix.kds.R
import com.norretix.kds.config.data.FontSize
import com.norretix.kds.config.data.SettingConfig
import com.norretix.kds.config.data.ToppingQtyMode
import com.norretix.kds.databinding.RecyclerviewItemOrderMenuBinding
import com.norretix.kds.model.kds.OrderMenu
import com.norretix.kds.model.kds.model.OrderMenuStateCode
import com.norretix.kds.model.kds.model.ProcessStateCode
import com.norretix.kds.view.adapter.diffcallback.OrderMenuDiffCallback
import com.norretix.kds.view.event.OrderMenuEvent
import com.norretix.kds.view.formatter.OrderDisplayFormatter

class OrderMenuAdapter(
    private val context: Context,
    private val summaryProcessState: String,
    private val orderMenuEvent: OrderMenuEvent,
    private val settingConfig: SettingConfig,
    private val orderDisplayFormatter: OrderDisplayFormatter
) : ListAdapter<OrderMenu, OrderMenuAdapter.OrderMenuViewHolder>(OrderMenuDiffCallback()) {
    companion object {
        /**
         * Compared with orderMenu.orderState as a string; a match marks the menu as canceled.
         */
        const val ORDER_STATE_CANCELED = "1"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderMenuViewHolder {
        val binding = RecyclerviewItemOrderMenuBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return OrderMenuViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: OrderMenuViewHolder,
        position: Int
    ) {
        val orderMenu: OrderMenu = getItem(position)
        holder.bind(orderMenu)
    }

    inner class OrderMenuViewHolder(
        private val binding: RecyclerviewItemOrderMenuBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        private val optionLayout: LinearLayoutCompat = binding.menuOptionLayout
        /**
         * Read once when the holder is created, not on each bind.
         */
        private val isManagingMenuState: Boolean = settingConfig.useMenuStatusManagement

        /**
         * Reused by this holder; bind clears it so a recycled row never keeps options from an
         * earlier item.
         */
        private val options: MutableList<String> = mutableListOf()

        fun bind(orderMenu: OrderMenu): Unit = with(binding) {
            val isProcessStateCompleted: Boolean =
                ProcessStateCode.fromCode(summaryProcessState) == ProcessStateCode.COMPLETED
            val isOrderStateCanceled: Boolean =
                orderMenu.orderState == ORDER_STATE_CANCELED
            // getDimension returns pixels, so each size is set with COMPLEX_UNIT_PX to avoid
            // scaling it twice.
            val menuFontSize: Float = getMenuFontSize()

            // 메뉴 개수
            menuQtyTv.apply {
                text = orderMenu.qty.toString()
                setTextSize(TypedValue.COMPLEX_UNIT_PX, menuFontSize)
            }
            menuNameTv.apply {
                text = orderMenu.name
                setTextSize(TypedValue.COMPLEX_UNIT_PX, menuFontSize)
            }
            // 취소 상태일 때 취소라인 표시
            cancellationLine.visibility =
                if (isOrderStateCanceled) VISIBLE else INVISIBLE

            menuCheckBox.apply {
                // Checked only when the menu code maps to COMPLETED; any other code or an unknown
                // one leaves it unchecked.
                this.isChecked =
                    OrderMenuStateCode.fromCode(orderMenu.processState) == OrderMenuStateCode.COMPLETED
                visibility =
                    if (isManagingMenuState) VISIBLE else INVISIBLE
                // 완료/취소 상태에서는 조작 불가
                isEnabled =
                    !isProcessStateCompleted && !isOrderStateCanceled
                // The checkbox has already toggled when this runs, so checked sends the COMPLETED
                // code and unchecked sends PENDING. The listener captures the orderMenu of this
                // bind and is replaced on each rebind.
                setOnClickListener {
                    val newCheckState = if (menuCheckBox.isChecked) {
                        OrderMenuStateCode.COMPLETED.code
                    } else {
                        OrderMenuStateCode.PENDING.code
                    }
                    orderMenuEvent.changeProcessState(orderMenu, newCheckState)
                }
            }

            // 옵션들 초기화
            options.clear()
            // Recycled rows still hold the option views from their last item, so they are removed
            // before new ones are added.
            optionLayout.removeAllViews()

            // 옵션들 option에 추가(요청사항 + 토핑 + 세트메뉴 ...)
            orderDisplayFormatter.appendToppingOptions(orderMenu.topping, options, orderMenu.qty,
                settingConfig.toppingMenuOptionQtyDisplay == ToppingQtyMode.OPTION_X_MENU)
            orderDisplayFormatter.appendSetMenuOptions(orderMenu.setMenu, options)
            orderDisplayFormatter.appendKitchenMemoOptions(orderMenu.kitchenMemo, options)

            // Adds one TextView per collected option, in list order.
            options.forEach(::addOptionTextView)

            // 메뉴 상태 관리 사용 && 아직 미완료 && 취소 상태가 아닐 경우에만 true
            val canTouch: Boolean = isManagingMenuState && !isProcessStateCompleted && !isOrderStateCanceled

            // root 터치를 체크박스에 위임
            root.apply {
                isClickable = true
                isFocusable = true
                // Returning false when touch is allowed lets the root handle the event as usual as
                // well. On ACTION_UP the root click runs first, and the checkbox click then
                // toggles it and fires its listener.
                setOnTouchListener { view, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        view.performClick() // 기본 클릭도 처리
                        if (canTouch) binding.menuCheckBox.performClick() // 허용 시에만 체크 처리
                    }
                    !canTouch // 허용되지 않으면 터치 이벤트 소비
                }
            }
        }

        private fun getMenuFontSize(): Float {
            val resource: Resources = context.resources
            return when (settingConfig.menuFontSize) {
                FontSize.SMALL ->
                    resource.getDimension(R.dimen._16sp)
                FontSize.MEDIUM ->
                    resource.getDimension(R.dimen._20sp)
                FontSize.LARGE ->
                    resource.getDimension(R.dimen._24sp)
            }
        }

        private fun addOptionTextView(menuOption: String) {
            TextView(context)
                .apply {
                    // Each option is wrapped in the menu_option string format.
                    text = context.getString(R.string.menu_option, menuOption)
                    setTextColor(ContextCompat.getColor(context, R.color.dark_grayish_blue))
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, getMenuOptionFontSize())
                    // Padding of 1dp on every side, truncated to whole pixels.
                    context.resources.getDimension(R.dimen._1dp)
                        .toInt()
                        .let { padding ->
                            setPadding(padding, padding, padding, padding)
                        }
                    optionLayout.addView(this)
                }
        }

        private fun getMenuOptionFontSize(): Float {
            val resource: Resources = context.resources
            return when (settingConfig.menuFontSize) {
                FontSize.SMALL ->
                    resource.getDimension(R.dimen._12sp)
                FontSize.MEDIUM ->
                    resource.getDimension(R.dimen._16sp)
                FontSize.LARGE ->
                    resource.getDimension(R.dimen._20sp)
            }
        }
    }
}
