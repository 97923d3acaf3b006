/*
 * Pairs a memo text with an integer quantity, both read-only.
 */
package com.norretix.kds.model.kds.json.response

data class Memo(
    val memo:String,
    val qty:Int
)
