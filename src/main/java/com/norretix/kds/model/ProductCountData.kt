/*
 * Holds a product's code and name with a mutable count starting at zero.
 */
package com.norretix.kds.model

data class ProductCountData(
    val itemCode: String,
    val name: String,
    var count: Int = 0,
)
