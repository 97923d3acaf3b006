package com.dornelix.lib.data.model.pos.kds

/**
 * Both fields are positional strings; swapping Item1 and Item2 compiles without error, so the
 * order matters.
 */
data class KitchenPrinterItem(
    val Item1: String,
    val Item2: String
)
