/*
 * Maps a nullable BusiSection to its localized order-type label from string resources.
 */
package com.norretix.kds.view.formatter

import android.content.Context
import com.norretix.kds.R
import com.norretix.kds.model.kds.model.BusiSection

/**
 * A null receiver, or any section without a branch here, falls to else and yields an empty string,
 * so callers get a blank label rather than an error.
 */
fun BusiSection?.toOrderType(context: Context): String {
    return when (this) {
        BusiSection.DIE_IN -> {
            context.getString(R.string.type_die_in)
        }
        BusiSection.TAKEOUT -> {
            context.getString(R.string.type_takeout)
        }
        BusiSection.EAT_IN -> {
            context.getString(R.string.type_eat_in)
        }
        BusiSection.DELIVERY -> {
            context.getString(R.string.type_delivery)
        }
        else -> ""
    }
}
