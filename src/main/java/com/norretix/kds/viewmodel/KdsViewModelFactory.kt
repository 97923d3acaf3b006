/*
 * A ViewModel factory that passes the same className string to whichever of its two ViewModels is
 * requested. Any other class makes it throw IllegalArgumentException.
 */
package com.norretix.kds.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class KdsViewModelFactory(private val className: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom also matches supertypes, so asking for ViewModel itself produces a
            // MainViewModel, because this branch is checked first.
            modelClass.isAssignableFrom(MainViewModel::class.java) -> {
                MainViewModel(className) as T
            }
            modelClass.isAssignableFrom(SettingViewModel::class.java) -> {
                SettingViewModel(className) as T
            }
            else -> {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
        }
    }
}
