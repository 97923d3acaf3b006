package com.norretix.kds.view.dialog

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.norretix.kds.R
import com.norretix.kds.config.data.AppConfig
import com.norretix.kds.databinding.FragmentInputPasswordDialogBinding
import com.norretix.kds.extensions.launchOnLifecycle
import com.norretix.kds.model.result.PasswordResult
import com.norretix.kds.util.DrawableUtil
import com.dornelix.lib.data.password.PasswordManager

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * 비밀번호 입력용 dialog
 */
@AndroidEntryPoint
class InputPasswordDialogFragment(
    // The default is only for the system's recreation, after which the dialog closes (onCreate).
    private val onPasswordResult: (result: PasswordResult) -> Unit = {}
) : Hilt_InputPasswordDialogFragment() {
    private var _binding: FragmentInputPasswordDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var appConfig: AppConfig

    private val inputPassword = MutableStateFlow("")
    private val confirmKey: String by lazy { getString(R.string.confirm) }

    /** 현재 binding 기준의 비밀번호 display 목록 */
    private fun passwordDisplays(): List<ImageView> =
        listOf(binding.password1, binding.password2, binding.password3, binding.password4)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system with its activity, the dialog has lost its caller's callbacks,
        // so it closes; the caller shows a new one when it needs it.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInputPasswordDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the destroyed view hierarchy is not held after the view is gone.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 비밀번호 입력 감지 초기화
        initInputPasswordObserver()
        // 배경 설정
        initBackground()
        // 버튼 초기화
        initButton()
    }

    /**
     * 비밀번호 입력 감지에 대한 초기화
     */
    private fun initInputPasswordObserver() {
        // Tied to the view lifecycle, so collection stops with the view and restarts with a fresh
        // binding.
        viewLifecycleOwner.launchOnLifecycle {
            inputPassword.collectLatest { inputPassword ->
                val inputPasswordLength = inputPassword.length
                setPasswordDisplay(inputPasswordLength)

                // Reaching four digits checks automatically; the confirm key can also check a
                // shorter input.
                if (inputPasswordLength == passwordDisplays().size) {
                    // 비밀번호를 모두 입력했을 경우 비밀번호 확인
                    checkPassword()
                }
            }
        }
    }

    /**
     * 비밀번호 display에 입력한 개수만큼 비밀번호가 입력된 상태로 설정한다.
     * 또한 방금 입력한 비밀번호를 강조하기 위해 해당 비밀번호만 색을 변경하기 위한 로직 포함
     *
     * @param inputPasswordLength 입력한 비밀번호 길이
     */
    private fun setPasswordDisplay(inputPasswordLength: Int) {
        // For length 3 the index is 2, so the third circle turns blue; length 0 gives -1 and
        // colours nothing.
        val emphasisIndex = inputPasswordLength - 1
        val passwordDisplays = passwordDisplays()
        if (emphasisIndex > -1) {
            passwordDisplays[emphasisIndex].setImageDrawable(
                DrawableUtil.getMutateDrawable(
                    requireContext(), R.drawable.bg_circle, R.color.vivid_blue
                )
            )
        }
        // Only the slot right after the input is greyed, which is what clears the circle a delete
        // just emptied.
        if (inputPasswordLength < passwordDisplays.size) {
            passwordDisplays[inputPasswordLength].setImageDrawable(emptyCircleDrawable())
        }
    }

    /**
     * 배경 설정
     */
    private fun initBackground() {
        // dialog 배경
        binding.root.background = DrawableUtil.getMutateDrawable(
            requireContext(), R.drawable.bg_card_round, R.color.white, 20f
        )

        // confirm button
        binding.layoutNumpad.numpadSpareBtn.apply {
            text = confirmKey
            // The tag is read by the click handler, so the spare key's tag is set to the confirm
            // text.
            tag = confirmKey
        }
        resetPasswordDisplays()
    }

    /**
     * button에 대한 초기화 진행
     */
    private fun initButton() {
        // close button
        binding.exitBtn.setOnClickListener {
            dismiss()
        }

        // numpad button
        with(binding.layoutNumpad) {
            listOf(
                numpad0Btn, numpad1Btn, numpad2Btn, numpad3Btn, numpad4Btn,
                numpad5Btn, numpad6Btn, numpad7Btn, numpad8Btn, numpad9Btn
            ).forEach {
                it.setOnClickListener(numpadClickListener)
            }
            numpadDeleteBtn.setOnClickListener(deleteClickListener)
            numpadSpareBtn.setOnClickListener(confirmClickListener)
        }
    }

    /** numpad 클릭 시 */
    private val numpadClickListener = View.OnClickListener {
        // Appends the button's tag, so each digit button's tag must hold its digit; input stops at
        // four characters.
        if (inputPassword.value.length < passwordDisplays().size) {
            inputPassword.value = inputPassword.value + it.tag
        }
    }

    /** delete 클릭 시 */
    private val deleteClickListener = View.OnClickListener {
        if (inputPassword.value.isEmpty()) return@OnClickListener
        // Removes the last character only; an empty input is left unchanged.
        inputPassword.value = inputPassword.value.substring(0, inputPassword.value.length - 1)
    }

    /** confirm 클릭 시 */
    private val confirmClickListener = View.OnClickListener {
        checkPassword()
    }

    /** 비밀번호 일치 시 실행되는 callback */
    private val onCheckSuccess: () -> Unit = {
        onPasswordResult(PasswordResult.SUCCESS)
        dismiss()
    }

    /** 비밀번호 불일치 시 실행되는 callback */
    private val onPasswordIncorrect: () -> Unit = {
        lifecycleScope.launch {
            // The toast and the reset run on the main thread through lifecycleScope, since this
            // callback may be invoked from another thread.
            Toast.makeText(
                requireContext(),
                getString(R.string.password_incorrect),
                Toast.LENGTH_SHORT
            ).show()
            // Resetting makes the flow emit an empty string, so the display starts over for the
            // next attempt.
            clearPassword()
        }
        onPasswordResult(PasswordResult.INCORRECT)
    }

    /** 비밀번호 확인 중 exception 발생 시 실행되는 callback */
    private val onCheckException: (errorMsg: String) -> Unit = {
        lifecycleScope.launch {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            clearPassword()
        }
        onPasswordResult(PasswordResult.ERROR)
    }

    /**
     * 실제 비밀번호 확인 로직
     */
    private fun checkPassword() {
        // A new manager per check; the automatic check and the confirm key can each start one for
        // the same input.
        PasswordManager().apply {
            registerCheckPasswordCallback(
                onCheckSuccess, onPasswordIncorrect, onCheckException
            )
            // Sends the input as it stands, which may be shorter than four digits when confirm is
            // pressed.
            startCheckPassword(inputPassword.value, appConfig.companyId)
        }
    }

    /**
     * 입력된 비밀번호를 초기화한다
     */
    private fun clearPassword() {
        inputPassword.value = ""
        resetPasswordDisplays()
    }

    /**
     * 모든 비밀번호 display를 초기화한다.
     */
    private fun resetPasswordDisplays() {
        // 원의 색을 모두 blank 처리한다.
        for (passwordDisplay in passwordDisplays()) {
            passwordDisplay.setImageDrawable(emptyCircleDrawable())
        }
    }

    /**
     * drawable에 회색을 적용해서 설정
     */
    private fun emptyCircleDrawable(): GradientDrawable = DrawableUtil.getMutateDrawable(
        requireContext(), R.drawable.bg_circle, R.color.light_grayish_blue8
    )
}
