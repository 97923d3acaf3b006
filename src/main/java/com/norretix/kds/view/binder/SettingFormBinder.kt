/*
 * Wires settings widgets so that a user change runs the shared suspend save in the given scope,
 * and restores the last saved value when save returns false. Each bind call keeps its own saved
 * value and flag in locals captured by its listeners, so one binder can serve several widgets.
 */
package com.norretix.kds.view.binder

import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SettingFormBinder(
    private val scope: CoroutineScope,
    private val save: suspend () -> Boolean
) {

    fun bindSpinner(
        spinner: AppCompatSpinner,
        onItemSelected: ((parent: AdapterView<*>, position: Int) -> Unit)? = null
    ) {
        // Revert target; stays -1 until a first selection arrives.
        var previousPosition: Int = -1
        // Only selections made after the user touched the spinner are saved
        val isSpinnerOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)
        spinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>, view: View?, position: Int, id: Long
                ) {
                    // Only a selection that follows a touch is saved; the revert below lands in
                    // the else branch because the flag is cleared before setSelection runs.
                    if (isSpinnerOpened.value) {
                        scope.launch {
                            save().let { success ->
                                isSpinnerOpened.value = false
                                if (success) previousPosition = position
                                else spinner.setSelection(previousPosition)
                            }
                        }
                        // Runs at once, before the save finishes.
                        onItemSelected?.invoke(parent, position)
                    } else previousPosition = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        // Returning false lets the spinner still handle the touch and open.
        spinner.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                isSpinnerOpened.value = true
                v.performClick()
            }
            false
        }
    }

    fun bindSwitch(
        compat: SwitchCompat,
        onCheckedChange: ((buttonView: CompoundButton, isChecked: Boolean) -> Unit)? = null
    ) {
        compat.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChange?.invoke(buttonView, isChecked)
        }
        // The switch has already toggled when this runs; setting isChecked from code skips this
        // listener, so a revert never saves.
        compat.setOnClickListener {
            scope.launch {
                // Revert the toggle when saving fails
                if (!save()) compat.run { isChecked = !isChecked }
            }
        }
    }

    fun bindRadioGroup(radioGroup: RadioGroup) {
        var previousCheckedId: Int = -1
        // Last saved id; the first checked id counts as saved without calling save.
        var previousId: Int = -1
        val isChecked: MutableStateFlow<Boolean> = MutableStateFlow(false)
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (previousCheckedId != checkedId) {
                previousCheckedId = checkedId
                // Example: checking 2 first sets previousId to 2; picking 3 then saves, and on
                // failure check(2) re-enters with previousId equal to 2, so nothing is saved
                // again.
                if (previousId == -1 || previousId == checkedId) previousId = checkedId
                else isChecked.value = true
                if (isChecked.value && previousId != checkedId) {
                    scope.launch {
                        save().let { success ->
                            isChecked.value = false
                            if (success) previousId = checkedId
                            else radioGroup.check(previousId)
                        }
                    }
                }
            }
        }
    }
}
