package com.norretix.kds.view.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norretix.kds.config.data.SettingConfig
import com.norretix.kds.model.kds.OrderSummary
import com.norretix.kds.view.fragment.OrderSummaryViewPagerFragment

/**
 * One page per block of orders within a tab; pages only carry indices, and each fragment finds its
 * own orders.
 */
class OrderSummaryViewPagerAdapter(
    fragment: Fragment,
    private val tabPosition: Int,
    private val settingConfig: SettingConfig
) : FragmentStateAdapter(fragment) {
    // 한 Fragment당 보여줄 주문 개수.
    private val limitPerPage: Int =
        settingConfig.rowLimit * settingConfig.columnLimit

    private var orderSummaries: List<OrderSummary> = emptyList()

    // 주문 개수 기반으로 페이지 수를 판별.
    override fun getItemCount(): Int = getPageCount(orderSummaries)

    override fun createFragment(position: Int): OrderSummaryViewPagerFragment {
        return OrderSummaryViewPagerFragment.newInstance(tabPosition, position, limitPerPage)
    }

    fun setOrderSummaries(orderSummaries: List<OrderSummary>) {
        // 여기서 이전 pageCount를 변수에 잡지 않고
        // 바로 getItemCount()를 사용하면,
        // orderSummaries 갱신 전이므로
        // oldPageCount == newPageCount 로 계산되어
        // 탭 구성이 바뀌어도 UI 갱신이 누락될 수 있음.
        val oldPageCount: Int = getPageCount(this.orderSummaries)
        this.orderSummaries = orderSummaries
        val newPageCount: Int = getPageCount(orderSummaries)

        // 페이지 수가 변경될 때만 갱신
        if (newPageCount != oldPageCount) {
            // Only the page count is tracked here; content changes within the same page count are
            // not notified.
            notifyDataSetChanged() // 전체 갱신
        }
    }

    /**
     * 현재 가지고 있는 주문 개수를 기준으로
     * 필요한 페이지 수를 계산
     */
    private fun getPageCount(orderSummaries: List<OrderSummary>): Int =
        ((orderSummaries.size + limitPerPage - 1) / limitPerPage).coerceAtLeast(1)
}
