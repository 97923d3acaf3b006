/*
 * Extension helpers over SharedPreferences provide typed read and write pairs, plus object storage
 * that turns values into JSON strings with Gson and reads them back under the same key. Every
 * write commits synchronously and is skipped when the value is null, so writing null never clears
 * a stored key.
 */
package com.dornelix.lib.data.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.dornelix.lib.data.util.log.DlogUtil

fun getSharedPreferences(ctx: Context, name: String, mode: Int = Context.MODE_PRIVATE): SharedPreferences =
    ctx.getSharedPreferences(name, mode)

fun SharedPreferences.readString(key: String, defValue: String) = "${getString(key, defValue)}"

fun SharedPreferences.writeString(key: String, value: String?) {
    if (value != null) edit(commit = true) { putString(key, value) }
}

fun SharedPreferences.readBoolean(key: String, defValue: Boolean) =
    getBoolean(key, defValue)

fun SharedPreferences.writeBoolean(key: String, value: Boolean?) {

    if (value != null) edit(commit = true) { putBoolean(key, value) }
}

fun SharedPreferences.readInt(key: String, defValue: Int) = getInt(key, defValue)

fun SharedPreferences.writeInt(key: String, value: Int?) {
    if (value != null) edit(commit = true) { putInt(key, value) }
}

fun SharedPreferences.readLong(key: String, defValue: Long) = getLong(key, defValue)

fun SharedPreferences.writeLong(key: String, value: Long?) {
    if (value != null) edit(commit = true) { putLong(key, value) }
}

/**
 * Shared Preference 와 Gson 을 활용한 object 읽기 구현 메소드
 */
inline fun <reified R> SharedPreferences.readDataObject(key: String, defValue: R): R =
    try {
        // A missing key, a null parse result or a parse exception all end in defValue.
        Gson().fromJson(readString(key, ""), R::class.java) ?: defValue
    } catch (e: Exception) {
        DlogUtil.e("데이터 객체 얻기 실패", e)
        defValue
    }

/**
 * Shared Preference 와 Gson 을 활용한 object 저장 구현 메소드
 */
inline fun <reified T> SharedPreferences.writeDataObject(key: String, value: T) {
    try {
        // The value is serialized using the reified static type T, not its runtime class. The JSON
        // then goes through writeString and its synchronous commit.
        writeString(key, Gson().toJson(value, T::class.java))
    } catch (e: Exception) {
        DlogUtil.e("데이터 객체 저장 실패", e)
    }
}
