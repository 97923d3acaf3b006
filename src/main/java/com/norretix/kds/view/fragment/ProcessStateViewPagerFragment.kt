/*
 * Shows one tab's order summaries as pages in a ViewPager2, with a page-number bar that lists
 * pages in groups of five and an optional horizontal bar of per-item quantity totals.
 * onViewCreated builds the pager adapter from the flow's current value, sets up the count bar and
 * navigation, then collects the tab's order flow. Each emission updates the pager and navigation
 * at once and rebuilds the totals on a background dispatcher. currentGroupStart is shared by page
 * selection, the prev/next buttons and navigation drawing. onDestroyView unregisters the callback
 * and drops the adapters and binding.
 */
package com.norretix.kds.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewpager2.widget.ViewPager2
import com.norretix.kds.R
import com.norretix.kds.config.data.ViewMode
import com.norretix.kds.databinding.FragmentProcessStateViewPagerBinding
import com.norretix.kds.extensions.collectOnLifecycle
import com.norretix.kds.model.ProductCountData
import com.norretix.kds.model.kds.OrderSummary
import com.norretix.kds.view.adapter.OrderSummaryViewPagerAdapter
import com.norretix.kds.view.adapter.PageNumberAdapter
import com.norretix.kds.view.adapter.ProductCountAdapter
import com.norretix.kds.view.decoration.HorizontalItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class ProcessStateViewPagerFragment : Hilt_ProcessStateViewPagerFragment() {
    private var _binding: FragmentProcessStateViewPagerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Index of the first page in the group the navigation bar shows; every assignment keeps it a
     * multiple of visiblePageCount.
     */
    private var currentGroupStart = 0

    private var orderSummaryViewPagerAdapter: OrderSummaryViewPagerAdapter? = null
    private lateinit var orderSummaryViewPagerChangeCallback: ViewPager2.OnPageChangeCallback

    @VisibleForTesting
    internal var productCountAdapter: ProductCountAdapter? = null
    private var productCountJob: Job? = null

    private val visiblePageCount = 5

    /**
     * A tapped number jumps to that page without animation; onPageSelected then recomputes the
     * group.
     */
    private val pageNumberAdapter = PageNumberAdapter { position ->
        binding.orderSummaryViewPager.setCurrentItem(position, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProcessStateViewPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        orderSummaryViewPagerChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Rounds down to the start of the page's group, e.g. position 7 gives 7 / 5 * 5 =
                // 5, so pages 5 to 9 are listed.
                currentGroupStart = (position / visiblePageCount) * visiblePageCount
                updatePageNavigation(position)
            }
        }

        // Seeded with the flow's current value, or an empty list when there is no flow, so pages
        // exist before the first collected emission.
        orderSummaryViewPagerAdapter = OrderSummaryViewPagerAdapter(this, tabPosition, settingConfig).apply {
            setOrderSummaries(orderSummariesByTab?.value ?: listOf())
        }
        binding.orderSummaryViewPager.apply {
            adapter = orderSummaryViewPagerAdapter
            registerOnPageChangeCallback(orderSummaryViewPagerChangeCallback)
        }

        // In SCROLL mode the snap helper on the pager's inner RecyclerView, its first child, is
        // detached, so a fling scrolls freely instead of settling on a single page.
        if (settingConfig.viewMode == ViewMode.SCROLL) {
            val child = binding.orderSummaryViewPager.getChildAt(0) as RecyclerView
            val onFlingListener = child.onFlingListener
            if (onFlingListener is SnapHelper) {
                onFlingListener.attachToRecyclerView(null)
            }
        }

        initProductCountLayout()
        initPageNavigation()

        setViewModelObserver()
    }

    override fun onDestroyView() {
        // Runs while the binding is still set, because the binding is cleared further down.
        binding.orderSummaryViewPager.apply {
            adapter = null
            unregisterOnPageChangeCallback(orderSummaryViewPagerChangeCallback)
        }

        orderSummaryViewPagerAdapter = null
        productCountAdapter = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * 탭별 주문 목록을 전달받을 때마다 [ProductCountAdapter] 데이터와 페이지 탐색을 업데이트함
     */
    private fun setViewModelObserver() {
        // With no flow nothing is collected, and the pager keeps the list it was seeded with.
        orderSummariesByTab?.let { orderSummariesFlow ->
            viewLifecycleOwner.collectOnLifecycle(orderSummariesFlow) { orderSummaries ->
                val adapter = orderSummaryViewPagerAdapter ?: return@collectOnLifecycle

                // The totals are built off the main thread and submitted later, so the count bar
                // can lag behind the pager for one update; the pager itself is updated at once
                // below. A build still running for an older list is cancelled so that it can't
                // replace the newer totals.
                productCountJob?.cancel()
                productCountJob = viewLifecycleOwner.lifecycleScope.launch {
                    val productCountList = withContext(Dispatchers.Default) {
                        getProductCountList(orderSummaries)
                    }

                    // Skipped when the count bar is disabled, since the adapter is then null.
                    productCountAdapter?.submitList(productCountList)
                }
                adapter.setOrderSummaries(orderSummaries)
                // The item count may have changed, so the number list and button visibility are
                // redrawn for the current page.
                updatePageNavigation(binding.orderSummaryViewPager.currentItem)
            }
        }
    }

    private fun initProductCountLayout() {
        // When disabled, the layout is hidden and productCountAdapter stays null.
        if (!settingConfig.useShowQtyByMenu) {
            binding.productCountLayout.isVisible = false
            return
        }

        productCountAdapter = ProductCountAdapter()
        binding.productCountRecycler.apply {
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            adapter = productCountAdapter

            val padding = resources.getDimensionPixelSize(R.dimen._16dp)
            addItemDecoration(HorizontalItemDecoration(padding))
        }
    }

    /**
     * Flattens every order's menus, groups them by itemCode and sums qty; the first occurrence
     * supplies the name. Results are sorted by count descending, then name ascending. Example: A
     * qty 2 and A qty 1 in two orders plus B qty 3 give A 3 and B 3, listed A then B. An empty
     * input gives an empty list.
     */
    @VisibleForTesting
    internal fun getProductCountList(orderSummaries: List<OrderSummary>): List<ProductCountData> =
        orderSummaries.flatMap {
            it.orderMenus
        }.groupingBy {
            it.itemCode
        }.aggregateTo(mutableMapOf()) { _, accumulator: ProductCountData?, element, _ ->
            if (accumulator == null) {
                ProductCountData(
                    itemCode = element.itemCode,
                    name = element.name,
                    count = element.qty
                )
            } else {
                // The accumulator is an object built in this aggregation, so mutating it leaves
                // the input menus untouched.
                accumulator.count += element.qty
                accumulator
            }
        }.values.sortedWith(compareByDescending<ProductCountData> { it.count }.thenBy { it.name })


    private fun initPageNavigation() {
        updatePageNavigation(currentGroupStart)

        binding.prevBtn.setOnClickListener {
            // Steps back only when an earlier group exists, e.g. from 5 to 0.
            if (currentGroupStart >= visiblePageCount)
                moveToGroup(currentGroupStart - visiblePageCount)
        }

        binding.nextBtn.setOnClickListener {
            // Moves on only if the next group holds a real page: with 12 pages, start 10 gives 15,
            // which is ignored.
            val newStart = currentGroupStart + visiblePageCount
            if (newStart < (orderSummaryViewPagerAdapter?.itemCount ?: 0))
                moveToGroup(newStart)
        }
    }

    private fun moveToGroup(groupStart: Int) {
        // Set before the pager moves, so the explicit refresh below draws the new group whether or
        // not onPageSelected fires.
        currentGroupStart = groupStart
        binding.orderSummaryViewPager.setCurrentItem(groupStart, false)
        updatePageNavigation(groupStart)
    }

    private fun updatePageNavigation(currentPage: Int) {
        val total = orderSummaryViewPagerAdapter?.itemCount ?: 0
        // Clipped to the page count, e.g. start 10 with 12 pages lists pages 10 and 11.
        val end = (currentGroupStart + visiblePageCount).coerceAtMost(total)
        val visibleRange = (currentGroupStart until end).toList()

        // The number list's layout manager and adapter are attached once, on the first call.
        if (binding.pageNavigationRecycler.adapter == null) {
            binding.pageNavigationRecycler.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = pageNumberAdapter
            }
        }
        pageNumberAdapter.update(visibleRange, currentPage)

        // These visibility rules match the prev and next click guards, so a shown button always
        // has a group to move to.
        binding.prevBtn.isVisible = currentGroupStart > 0
        binding.nextBtn.isVisible = currentGroupStart + visiblePageCount < total
    }

    companion object {
        /**
         * 매개 변수와 함께 인스턴스 생성
         *
         * @param tabPosition [OrderTab] 탭 위치
         *
         * @return [ProcessStateViewPagerFragment] 인스턴스
         */
        fun newInstance(
            tabPosition: Int
        ) = ProcessStateViewPagerFragment().apply {
            arguments = Bundle().apply {
                // The key must match the one BaseViewPagerFragment reads to get tabPosition.
                putInt(BaseViewPagerFragment.ARG_TAB_POSITION, tabPosition)
            }
        }
    }
}
