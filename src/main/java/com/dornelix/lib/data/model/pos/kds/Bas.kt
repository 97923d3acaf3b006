/*
 * Holds one immutable record of strings: identifying codes, a name, twenty generic data slots,
 * language and external codes, and success and exception text, with a single Boolean hide flag.
 */
package com.dornelix.lib.data.model.pos.kds

/**
 * Equality, hashing and copy cover all 29 constructor properties, and none is nullable, so every
 * value must be supplied when an instance is built.
 */
data class Bas(
    val BAS_CODE: String,
    val BAS_SNO: String,
    val NAME: String,
    val DATA1: String,
    val DATA2: String,
    val DATA3: String,
    val DATA4: String,
    val DATA5: String,
    val DATA6: String,
    val DATA7: String,
    val DATA8: String,
    val DATA9: String,
    val DATA10: String,
    val DATA11: String,
    val DATA12: String,
    val DATA13: String,
    val DATA14: String,
    val DATA15: String,
    val DATA16: String,
    val DATA17: String,
    val DATA18: String,
    val DATA19: String,
    val DATA20: String,
    val HIDE: Boolean,
    val LANG_CODE: String,
    val EXT_CODE: String,
    val ISSUCCESS: String,
    val EXCEPTIONMESSAGE: String,
    val EXCEPTIONITRACE: String
)
