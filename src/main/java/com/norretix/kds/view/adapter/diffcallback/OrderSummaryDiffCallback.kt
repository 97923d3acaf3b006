/*
 * Lets DiffUtil match order summaries by idx, so an entry keeping its idx counts as the same row,
 * redrawn only when the two objects are not equal.
 */
package com.norretix.kds.view.adapter.diffcallback

import androidx.recyclerview.widget.DiffUtil
import com.norretix.kds.model.kds.OrderSummary

class OrderSummaryDiffCallback : DiffUtil.ItemCallback<OrderSummary>() {
    override fun areItemsTheSame(oldItem: OrderSummary, newItem: OrderSummary): Boolean {
        return oldItem.idx == newItem.idx
    }

    override fun areContentsTheSame(oldItem: OrderSummary, newItem: OrderSummary): Boolean {
        return oldItem == newItem
    }
}
