package com.norretix.kds.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norretix.kds.R
import com.norretix.kds.model.kds.ProductCountData

/**
 * RecyclerView - 상품별 수량 Adapter 클래스
 *
 * @param items [ProductCountData] 목록
 */
class ProductContAdapter(private var items: List<ProductCountData>) : RecyclerView.Adapter<ProductContAdapter.TextViewHolder>() {

    /**
     * 리사이클러 뷰 생성 메소드
     *
     * @param parent [ViewGroup] 부모 Layout
     * @param viewType Type indicator(not used)
     * @return [TextViewHolder]
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params from the row XML apply.
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.recyclerview_item_product_count, parent, false)
        return TextViewHolder(itemView)
    }

    /**
     * 항목별 설정
     *
     * @param holder [TextViewHolder]
     * @param position Item position
     */
    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        holder.titleText.text = items[position].name
        // count is turned into text explicitly; assigning an Int directly to text would pick the
        // resource-id overload of setText.
        holder.countText.text = items[position].count.toString()
    }

    /**
     * 항목 개수 반환
     *
     * @return 항목 개수
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 항목 데이터 변경
     *
     * @param list [ProductCountData] 목록
     */
    fun setItem(list: List<ProductCountData>) {
        // The list is held by reference, so changing it from outside without calling setItem
        // leaves the adapter out of step with what it shows.
        this.items = list
        // Redraws every row, since no per-item difference between the old and new lists is worked
        // out.
        notifyDataSetChanged()
    }

    /**
     * Text view holder 생성 클래스
     *
     * @param itemView item view
     */
    inner class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder, so binding does no repeated findViewById calls.
         */
        val titleText: TextView = itemView.findViewById(R.id.title_text)
        val countText: TextView = itemView.findViewById(R.id.count_text)
    }
}
