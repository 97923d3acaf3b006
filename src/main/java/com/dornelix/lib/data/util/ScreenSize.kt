package com.dornelix.lib.data.util

/**
 * A screen size in pixels.
 */
data class ScreenSize(
    val width: Int,
    val height: Int
)
