package com.dornelix.lib.data.util

/**
 * The orientations setOrientation can request.
 */
enum class ORIENTATION {
    /**
     * Declaration order fixes each ordinal, so reordering changes any stored or compared ordinal.
     */
    PORTRAIT,
    LANDSCAPE,
    FULL_SENSOR
}
