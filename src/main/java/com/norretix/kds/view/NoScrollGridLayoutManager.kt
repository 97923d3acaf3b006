package com.norretix.kds.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid that shows one fixed page: it never scrolls in either direction.
 */
class NoScrollGridLayoutManager(
    context: Context,
    spanCount: Int,
    orientation: Int,
    reverseLayout: Boolean,
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    /**
     * Items that do not fit on the page can never be reached by dragging or flinging.
     */
    override fun canScrollVertically(): Boolean = false

    override fun canScrollHorizontally(): Boolean = false
}
