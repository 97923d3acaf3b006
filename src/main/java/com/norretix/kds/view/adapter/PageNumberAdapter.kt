/*
 * Shows a row of page-number buttons. update replaces the indices and the current page, then
 * rebinds every row. Each button shows its zero-based index plus one, is disabled and highlighted
 * when it is the current page, and sends its index to onPageClick.
 */
package com.norretix.kds.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.norretix.kds.R

class PageNumberAdapter(
    private val onPageClick: (pageIndex: Int) -> Unit
) : RecyclerView.Adapter<PageNumberAdapter.PageViewHolder>() {
    /**
     * Position maps to pageIndices[position], so the list may hold any subset of pages in any
     * order.
     */
    private var pageIndices: List<Int> = emptyList()
    private var currentPage: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_page_number, parent, false)
        return PageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val pageIndex = pageIndices[position]
        holder.pageButton.apply {
            text = (pageIndex + 1).toString()
            // Example: with currentPage 2, the button labelled "3" is disabled and gets the
            // selected background, so the current page cannot be clicked again.
            isEnabled = pageIndex != currentPage
            setBackgroundResource(
                if (pageIndex == currentPage) R.drawable.bg_circle_button_selected
                else R.drawable.bg_circle_button
            )
            setOnClickListener {
                onPageClick(pageIndex)
            }
        }
    }

    override fun getItemCount(): Int = pageIndices.size

    fun update(pageIndices: List<Int>, currentPage: Int) {
        this.pageIndices = pageIndices
        this.currentPage = currentPage
        notifyDataSetChanged() // DiffUtil 없이 전체 갱신
    }

    class PageViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val pageButton: Button = view.findViewById(R.id.page_btn)
    }
}
