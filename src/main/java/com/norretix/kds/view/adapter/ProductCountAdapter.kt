/*
 * Lists product names with their counts. ListAdapter and ProductCountDiffCallback decide which
 * rows change when a new list is submitted.
 */
package com.norretix.kds.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norretix.kds.databinding.RecyclerviewItemProductCountBinding
import com.norretix.kds.model.ProductCountData
import com.norretix.kds.view.adapter.diffcallback.ProductCountDiffCallback

class ProductCountAdapter : ListAdapter<ProductCountData, ProductCountAdapter.ProductCountViewHolder>(
    ProductCountDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductCountViewHolder {
        val binding = RecyclerviewItemProductCountBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ProductCountViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductCountViewHolder, position: Int) {
        // Rows are bound straight from the current list item, with no stored state.
        val item = getItem(position)
        with(holder.binding) {
            titleText.text = item.name
            countText.text = item.count.toString()
        }
    }

    /**
     * The binding is exposed so that onBindViewHolder can write to the views directly.
     */
    class ProductCountViewHolder(val binding: RecyclerviewItemProductCountBinding)
        : RecyclerView.ViewHolder(binding.root)
}
