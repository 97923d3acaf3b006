package com.norretix.kds.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.norretix.kds.R
import com.norretix.kds.config.Constant
import com.norretix.kds.databinding.TabProcessStateBinding

/**
 * Custom tab view: the process state name and its order count, merged into this row.
 */
class TabProcessState(context: Context) : LinearLayoutCompat(context) {

    /**
     * Inflating with this as parent attaches the layout's views directly to this row.
     */
    private val binding = TabProcessStateBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Centres the merged children within the tab.
        gravity = Gravity.CENTER
    }

    /**
     * Tab 0 is preparing, tab 1 completed.
     */
    fun setProcessStateTV(position: Int) {
        // Any position other than TAB_PREPARING shows completed.
        binding.processStateTv.setText(if (position == Constant.TAB_PREPARING) R.string.status_preparing else R.string.status_completed)
    }

    fun setOrderSummariesCount(count: Int) {
        binding.orderSummariesCountTv.text = count.toString()
    }
}
