/*
 * Gives every dialog subclass its own simple class name as a tag.
 */
package com.norretix.kds.view.dialog

import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {

    protected val bTag: String = javaClass.simpleName // 로그 태그용
}
