/*
 * Lets DiffUtil match order menu entries by sno and treat a matched entry as unchanged only when
 * both objects compare equal with ==.
 */
package com.norretix.kds.view.adapter.diffcallback

import androidx.recyclerview.widget.DiffUtil
import com.norretix.kds.model.kds.OrderMenu

class OrderMenuDiffCallback : DiffUtil.ItemCallback<OrderMenu>() {
    override fun areItemsTheSame(oldItem: OrderMenu, newItem: OrderMenu): Boolean {
        return oldItem.sno == newItem.sno
    }

    override fun areContentsTheSame(oldItem: OrderMenu, newItem: OrderMenu): Boolean {
        return oldItem == newItem
    }
}
