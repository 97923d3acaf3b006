/*
 * Shows an on-screen numpad for typing an IP address, checks the typed text against a dotted-quad
 * pattern on connect, and passes the address to AppConfig. It then reads the outcome from the
 * shared MainViewModel's connectState. The typed text lives in inputIpAddress, which a
 * view-lifecycle collector mirrors into ipTv. On a matching connected state the dialog posts a
 * true result under REQUEST_KEY, saves the typed IP to ConfigStore and dismisses. On a matching
 * failed state it shows an alert and restores the IP captured when the view was created.
 */
package com.norretix.kds.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.norretix.kds.R
import com.norretix.kds.config.data.AppConfig
import com.norretix.kds.config.keystore.ConfigKey
import com.norretix.kds.config.keystore.ConfigStore
import com.norretix.kds.databinding.FragmentIpDialogBinding
import com.norretix.kds.extensions.collectOnLifecycle
import com.norretix.kds.model.connection.ConnectFailReason
import com.norretix.kds.model.connection.ConnectState
import com.norretix.kds.util.DrawableUtil
import com.norretix.kds.viewmodel.MainViewModel
import com.dornelix.lib.data.util.log.DlogUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class IpDialogFragment : Hilt_IpDialogFragment() {

    companion object {
        const val REQUEST_KEY = "RequestKey"
        const val TRY_CONNECT = "TryConnect"
        private const val FAILED_TO_CONNECT_POS = "FailedToConnectPos"

        const val FRAGMENT_TAG = "IpDialogFragment"
        const val DEF_IP_ADDRESS = "192.168.0.1"

        private val IP_REGEX = """^((25[0-5]|2[0-4]\d|1\d{2}|[1-9]?\d)\.){3}(25[0-5]|2[0-4]\d|1\d{2}|[1-9]?\d)$""".toRegex()

        private const val MAX_IP_LENGTH = 15
        private const val DOT_KEY = "."
    }

    private var _binding: FragmentIpDialogBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so it may only be read while the
     * view exists.
     */
    private val binding get() = _binding!!

    private val mainViewModel by activityViewModels<MainViewModel>()

    @Inject
    lateinit var appConfig: AppConfig
    @Inject
    lateinit var configStore: ConfigStore

    /**
     * The IP when the dialog opened, before any connect tap's updateIp; this is what
     * onConnectFailed reverts to.
     */
    private var originalIpAddress = ""
    /**
     * True only between a valid connect tap and the next non-null connectState; a state that
     * arrives without a tap is logged or ignored instead of being treated as this dialog's result.
     */
    private var isManualConnect = false

    /**
     * Starts at DEF_IP_ADDRESS and is overwritten in onStart by the stored address when there is
     * one.
     */
    val inputIpAddress = MutableStateFlow(DEF_IP_ADDRESS)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentIpDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        originalIpAddress = appConfig.ip
        initObserver()
        initBackground()
        initButton()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs in the fragment's scope on every onStart, so a non-null stored address replaces
        // anything the user had typed before the dialog was restarted.
        lifecycleScope.launch {
            configStore.getIpAddress()?.let {
                inputIpAddress.value = it
            }
        }
    }

    private fun initObserver() {
        // A StateFlow hands its current value to a new collector at once, so ipTv shows the
        // default or stored IP as soon as the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            inputIpAddress.collectLatest {
                binding.ipTv.text = it
            }
        }

        viewLifecycleOwner.collectOnLifecycle(mainViewModel.connectState) {
            handleConnectState(it)
        }
    }

    private suspend fun handleConnectState(connectState: ConnectState?) {
        if (connectState == null) {
            return
        }
        if (connectState.requestIp.isEmpty() || connectState.requestIp != appConfig.ip) {
            DlogUtil.w(bTag, "requestIp is not matched. requestIp: ${connectState.requestIp}, ip: ${appConfig.ip}")
        } else if (isManualConnect) {
            if (connectState.isConnected) {
                // connection succeeded
                onConnectSucceeded()
            } else {
                // connection failed
                onConnectFailed(connectState)
            }
        }

        // Cleared after every non-null state, matched or not, so one tap leads to at most one
        // success or failure handling.
        isManualConnect = false
    }

    private fun onConnectFailed(connectState: ConnectState) {
        // connection failed
        if (isAdded) {
            val title = getString(R.string.alert_title)
            // Only FAILED_BY_PORT selects the scan message; every other result code gets the
            // generic connect-failure text.
            val content = if (connectState.resultCode == ConnectFailReason.FAILED_BY_PORT.code) {
                getString(R.string.failed_to_scan_pos)
            } else {
                getString(R.string.failed_to_connect_pos)
            }
            AlertDialogFragment(title = title, message = content).show(parentFragmentManager, FAILED_TO_CONNECT_POS)
        }
        appConfig.updateIp(originalIpAddress, false)
    }

    private suspend fun onConnectSucceeded() {
        // connection succeeded
        sendConnectResult(true)

        // The typed address is persisted only after a successful connection, so a failed attempt
        // leaves the stored IP unchanged.
        configStore.saveString(ConfigKey.IP_ADDRESS, inputIpAddress.value)
        dismiss()
    }

    /**
     * Posts a Boolean under TRY_CONNECT to whatever listener the parent FragmentManager holds for
     * REQUEST_KEY: true after success, false when exit is pressed.
     */
    internal fun sendConnectResult(isConnect: Boolean) {
        val result = Bundle()
        result.putBoolean(TRY_CONNECT, isConnect)
        parentFragmentManager.setFragmentResult(REQUEST_KEY, result)
    }

    private fun initBackground() = with(binding) {
        root.background = DrawableUtil.getMutateDrawable(
            context = requireContext(),
            drawableId = R.drawable.bg_card_round,
            bgColorId = R.color.white,
            radius = 20f
        )

        // numpadClickListener appends each button's tag, not its label, so the tag is what puts
        // the dot into the address.
        layoutNumpad.numpadSpareBtn.text = DOT_KEY
        layoutNumpad.numpadSpareBtn.tag = DOT_KEY

        connectBtn.background = DrawableUtil.getRippleDrawable(
            context = requireContext(),
            drawable = DrawableUtil.getMutateDrawable(
                context = requireContext(),
                drawableId = R.drawable.bg_card_round,
                bgColorId = R.color.vivid_blue,
                strokeColorId = R.color.vivid_blue,
                radius = 10f
            ),
            rippleColorId = R.color.very_light_gray
        )
    }

    private fun initButton() = with(binding) {
        exitBtn.setOnClickListener(exitClickListener)
        listOf(
            layoutNumpad.numpad0Btn,
            layoutNumpad.numpad1Btn,
            layoutNumpad.numpad2Btn,
            layoutNumpad.numpad3Btn,
            layoutNumpad.numpad4Btn,
            layoutNumpad.numpad5Btn,
            layoutNumpad.numpad6Btn,
            layoutNumpad.numpad7Btn,
            layoutNumpad.numpad8Btn,
            layoutNumpad.numpad9Btn,
            layoutNumpad.numpadSpareBtn,
        ).forEach {
            it.setOnClickListener(numpadClickListener)
        }
        layoutNumpad.numpadDeleteBtn.setOnClickListener(deleteClickListener)
        connectBtn.setOnClickListener(connectClickListener)
    }

    private val numpadClickListener = View.OnClickListener {
        // Only the length is limited while typing, so "1..2" can be entered; the format is checked
        // by isValidIp when connect is tapped.
        if (inputIpAddress.value.length < MAX_IP_LENGTH) {
            inputIpAddress.value += it.tag
        }
    }

    private val deleteClickListener = View.OnClickListener {
        if (inputIpAddress.value.isNotEmpty()) {
            inputIpAddress.value = inputIpAddress.value.dropLast(1)
        }
    }

    private val exitClickListener = View.OnClickListener {
        lifecycleScope.launch {
            // With no stored IP (null or empty), exit calls finishAffinity, which ends this
            // activity and those below it in the task. Otherwise a false result is posted and only
            // the dialog closes.
            if (configStore.getIpAddress().isNullOrEmpty()) {
                requireActivity().finishAffinity()
            } else {
                sendConnectResult(false)
                dismiss()
            }
        }
    }

    private val connectClickListener = View.OnClickListener {
        lifecycleScope.launch {
            val ip = inputIpAddress.value
            if (!isValidIp(ip)) {
                // An invalid entry shows the wrong_ip toast and leaves appConfig unchanged.
                Toast.makeText(requireContext(), R.string.wrong_ip, Toast.LENGTH_SHORT).show()
                return@launch
            }
            // Set after validation, so an invalid entry doesn't take the next connect state as its
            // result.
            isManualConnect = true

            // Only the config update happens here; the outcome arrives later as a connectState
            // whose requestIp equals this ip.
            appConfig.updateIp(newIp = ip, isManual = true)
        }
    }

    internal fun isValidIp(ip : String): Boolean = IP_REGEX.matches(ip)
}
