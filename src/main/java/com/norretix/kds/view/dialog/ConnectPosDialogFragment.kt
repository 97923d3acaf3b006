/*
 * Shows a dialog with a title, a message, a confirm button and a settings button, and confirms on
 * its own after a countdown. onCreateView inflates the binding, and onViewCreated fills the texts
 * and starts a countdown coroutine that relabels the confirm button each second and then confirms.
 * The isDismissing flag is shared by the button taps and the countdown, so whichever acts first
 * decides the outcome.
 */
package com.norretix.kds.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.norretix.kds.R
import com.norretix.kds.databinding.FragmentConnectPosDialogBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConnectPosDialogFragment(
    // The defaults are only for the system's recreation, after which the dialog closes (onCreate).
    private val title: String = "",
    private val message: String = "",
    private val confirmButtonText: String = "",
    private val onConfirm: () -> Unit = {},
    private val onSetting: () -> Unit = {},
) : BaseDialogFragment() {

    companion object {
        private const val AUTO_CONFIRM_SECONDS = 10
    }

    private var _binding: FragmentConnectPosDialogBinding? = null
    // Valid only between onCreateView and onDestroyView; reading it outside that window throws.
    private val binding get() = _binding!!

    // Once true, confirmAndDismiss returns early, so onConfirm runs at most once and never after
    // the settings button was tapped.
    private var isDismissing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system with its activity, the dialog has lost its caller's callbacks,
        // so it closes; the caller shows a new one when it needs it.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentConnectPosDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            dialogTitle.text = title
            dialogMessage.text = message

            confirmButton.text = confirmButtonText

            confirmButton.setOnClickListener {
                confirmAndDismiss()
            }

            settingBtn.setOnClickListener {
                goToSetting()
            }
        }

        // 10秒倒數
        startConfirmCountdown()
    }

    private fun startConfirmCountdown() {
        // The view's lifecycle scope cancels this loop when the view is destroyed, so binding is
        // never read after _binding is cleared.
        viewLifecycleOwner.lifecycleScope.launch {

            // Shows 10, 9 … 1 for one second each, so auto-confirm fires about 10 seconds after
            // the view appears.
            for (i in AUTO_CONFIRM_SECONDS downTo 1) {
                binding.confirmButton.text = getString(
                    R.string.confirm_title,
                    confirmButtonText,
                    i
                )
                delay(1000L)
            }

            // 10秒到，自動確認
            confirmAndDismiss()
        }
    }

    private fun confirmAndDismiss() {
        if (isDismissing) return
        isDismissing = true

        onConfirm.invoke()
        dismiss()
    }

    private fun goToSetting() {
        isDismissing = true
        onSetting.invoke()
        dismiss()
    }
}
