package com.norretix.kds.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * The menu list of an order card. It sits in a horizontally paged view, so it keeps a vertical drag
 * for itself and hands a mostly horizontal drag back to the pager.
 */
class VerticalScrollRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private var startX = 0f
    private var startY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                // Blocks the pager from intercepting from the first touch, before any direction is
                // known.
                parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                // A tie counts as vertical. Once the pager intercepts, this list gets a cancel and
                // the gesture stays with the pager.
                if (abs(ev.x - startX) > abs(ev.y - startY)) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
