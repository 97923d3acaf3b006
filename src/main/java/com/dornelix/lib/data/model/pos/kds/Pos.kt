package com.dornelix.lib.data.model.pos.kds

/**
 * Five positional string fields with no declared meaning; all are required and non-null, so every
 * one must be supplied.
 */
data class Pos(
    val Item1: String,
    val Item2: String,
    val Item3: String,
    val Item4: String,
    val Item5: String
)
