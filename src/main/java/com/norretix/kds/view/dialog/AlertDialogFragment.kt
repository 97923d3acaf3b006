package com.norretix.kds.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.norretix.kds.databinding.DialogAlertBinding

class AlertDialogFragment(
    // The defaults are only for the system's recreation, after which the dialog closes (onCreate).
    private val title: String = "",
    private val message: String = "",
    private val onConfirm: (() -> Unit)? = null,
    private val confirmButtonText: String = "",
    private val onCancel: (() -> Unit)? = null,
    private val cancelButtonText: String = "",
) : BaseDialogFragment() {
    private lateinit var binding: DialogAlertBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system with its activity, the dialog has lost its caller's callbacks,
        // so it closes; the caller shows a new one when it needs it.
        if (savedInstanceState != null) dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart so back press and outside taps cannot close the dialog; the only exits
        // are the buttons.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent because the view goes into the AlertDialog below.
        binding = DialogAlertBinding.inflate(requireActivity().layoutInflater)

        binding.dialogTitle.text = title
        binding.dialogMessage.text = message

        with(binding.cancelButton) {
            // With no cancel callback the button is hidden, leaving confirm as the only way out.
            if (onCancel == null) {
                visibility = View.GONE
            } else {
                applyLabelIfPresent(this, cancelButtonText)
                setOnClickListener {
                    onCancel.invoke()
                    dismiss()
                }
            }
        }

        with(binding.confirmButton) {
            applyLabelIfPresent(this, confirmButtonText)
            // Confirm always dismisses, even when onConfirm is null.
            setOnClickListener {
                onConfirm?.invoke()
                dismiss()
            }
        }

        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
    }

    // Keeps the layout's default label when no text is given
    private fun applyLabelIfPresent(view: TextView, label: String) {
        if (label.isNotEmpty()) {
            view.text = label
        }
    }
}
