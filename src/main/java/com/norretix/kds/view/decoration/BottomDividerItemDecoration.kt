/*
 * Reserves a divider-high gap below every item in getItemOffsets and paints it in onDraw, which
 * runs before the items themselves are drawn.
 */
package com.norretix.kds.view.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norretix.kds.R

/**
 * Draws a 1dp line under each item.
 */
class BottomDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Pixel size of R.dimen._1dp, read once at construction.
     */
    private val dividerHeight = context.resources.getDimensionPixelSize(R.dimen._1dp)
    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.light_grayish_blue4)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        // The line spans the list's width inside its padding.
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            // The band starts at the child's bottom, which is where the reserved gap begins.
            val top = parent.getChildAt(i).bottom.toFloat()
            c.drawRect(left, top, right, top + dividerHeight, paint)
        }
    }
}
