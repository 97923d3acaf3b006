package com.norretix.kds.view.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.norretix.kds.config.data.SettingConfig
import com.norretix.kds.model.kds.OrderSummary
import com.norretix.kds.util.StringUtil
import com.norretix.kds.viewmodel.MainViewModel
import com.norretix.kds.viewmodel.SettingViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

abstract class BaseViewPagerFragment : Fragment() {

    companion object {
        const val ARG_TAB_POSITION = "TabPosition" // 프래그먼트 생성 시 탭 위치 전달용 키
        const val INVALID_TAB_POSITION = -1 // 잘못된 탭 위치
    }

    @Inject
    lateinit var settingConfig: SettingConfig

    protected val bTag: String = javaClass.simpleName // 로그 태그용

    // 현재 프래그먼트가 속한 탭의 위치 (0, 1, 2...), 전달받지 못하면 INVALID_TAB_POSITION
    protected val tabPosition: Int by lazy {
        // Bundle.getInt returns 0 when the key is missing, so INVALID_TAB_POSITION only appears
        // when the fragment has no arguments at all; a bundle without the key maps to tab 0.
        arguments?.getInt(ARG_TAB_POSITION) ?: INVALID_TAB_POSITION
    }

    // 로그 태그에 탭 위치 정보 추가
    protected val tabTag: String by lazy {
        // Lazy so it reads tabPosition only after arguments are attached, not during construction.
        StringUtil.getTabTag(bTag, tabPosition)
    }

    // Activity 와 View Model 을 공유.
    protected val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Both view models are scoped to the host activity, so every tab observes the same instances.
     */
    protected val settingViewModel: SettingViewModel by activityViewModels()

    /**
     * 현재 Tab 위치에 맞는 주문 목록을 반환.
     * 미사용 탭이면 Null 반환.
     */
    protected fun getOrderSummariesByTab(): StateFlow<List<OrderSummary>>? {
        // Only tabs 0 and 1 have order lists; any other position, including INVALID_TAB_POSITION,
        // yields null, so callers must handle null.
        return when (tabPosition) {
            0 -> mainViewModel.preparingOrderSummaries // 조리중
            1 -> mainViewModel.completedOrderSummaries // 완료
            else -> null
        }
    }
}
