package com.norretix.kds.extensions

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.SwitchCompat
import com.norretix.kds.config.data.OptionFlag

/**
 * The switch state as an [OptionFlag] value, "1" or "0".
 */
fun SwitchCompat.getCheckState(): String = OptionFlag.toValue(isChecked)

/**
 * This reverses getCheckState. Any value that OptionFlag.isOn rejects leaves the switch unchecked.
 */
fun SwitchCompat.setCheckState(value: String) {
    isChecked = OptionFlag.isOn(value)
}

/**
 * The child index of the checked radio button as a string; default when none is checked.
 */
fun RadioGroup.getCheckState(default: String = OptionFlag.OFF.value): String =
    if (checkedRadioButtonId == View.NO_ID) default
    else indexOfChild(findViewById(checkedRadioButtonId)).toString()

/**
 * Checks the radio button at the child index value; a value that names no child changes nothing.
 */
fun RadioGroup.setCheckState(value: String) {
    (getChildAt(value.toIntOrNull() ?: return) as? RadioButton)?.isChecked = true
}
