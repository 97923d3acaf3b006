package com.norretix.kds.view.adapter.diffcallback

import androidx.recyclerview.widget.DiffUtil
import com.norretix.kds.model.ProductCountData

class ProductCountDiffCallback : DiffUtil.ItemCallback<ProductCountData>() {
    override fun areItemsTheSame(oldItem: ProductCountData, newItem: ProductCountData): Boolean {
        // One row per product, matched by itemCode; a new count rebinds the same row.
        return oldItem.itemCode == newItem.itemCode
    }

    /**
     * Uses ProductCountData.equals. Unless that compares fields, every new instance counts as
     * changed.
     */
    override fun areContentsTheSame(oldItem: ProductCountData, newItem: ProductCountData): Boolean {
        return oldItem == newItem
    }
}
