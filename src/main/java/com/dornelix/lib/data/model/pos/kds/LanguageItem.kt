/*
 * Pairs two strings whose property names Item1 and Item2 serve directly as keys.
 */
package com.dornelix.lib.data.model.pos.kds

data class LanguageItem(
    val Item1: String,
    val Item2: String
)
