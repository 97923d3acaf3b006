/*
 * Plain holder of seven string values named Item1 to Item7, without any behaviour.
 */
package com.dornelix.lib.data.model.pos.kds

data class KDSSummary(
    val Item1: String,
    val Item2: String,
    val Item3: String,
    val Item4: String,
    val Item5: String,
    val Item6: String,
    val Item7: String
)
