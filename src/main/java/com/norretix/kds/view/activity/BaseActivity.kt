/*
 * Base activity that keeps each screen immersive and awake, and runs a connection check against
 * the POS. When AppConfig emits a non-null KDS repository, a loading dialog is shown and
 * MainViewModel is asked to check the connection. The connect state that comes back dismisses the
 * dialog and is accepted only if its request IP equals the saved IP. An accepted, connected state
 * marks the device as having connected before, loads base data through SettingViewModel and
 * requests the POS software version, which is stored back into AppConfig. Subclasses must call
 * initObservers, because nothing in this class calls it.
 */
package com.norretix.kds.view.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.norretix.kds.R
import com.norretix.kds.app.App
import com.norretix.kds.config.AppContextConfigurator
import com.norretix.kds.config.ConfigManager
import com.norretix.kds.config.PermissionManager
import com.norretix.kds.config.data.AppConfig
import com.norretix.kds.config.data.SettingConfig
import com.norretix.kds.extensions.applyImmersiveMode
import com.norretix.kds.extensions.bindImmersiveModeGuard
import com.norretix.kds.extensions.collectOnLifecycle
import com.norretix.kds.log.Logger
import com.norretix.kds.model.connection.ConnectState
import com.norretix.kds.util.DeviceUtil
import com.norretix.kds.view.dialog.LoadingDialog
import com.norretix.kds.viewmodel.MainViewModel
import com.norretix.kds.viewmodel.SettingViewModel
import com.dornelix.lib.data.util.log.DlogUtil
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity() {

    /**
     * 각 Activity에서 로그 태그로 사용할 값
     */
    protected val tag: String = javaClass.simpleName

    companion object {
        const val EXTRA_CLASS_NAME: String = "ClassName"
        const val EXTRA_LOCALE: String = "Locale"
    }

    @Inject
    lateinit var appContextConfigurator: AppContextConfigurator

    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var settingConfig: SettingConfig

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var configManager: ConfigManager

    @Inject
    lateinit var permissionManagerProvider: Provider<PermissionManager>

    protected val mainViewModel: MainViewModel by viewModels()
    protected val settingViewModel: SettingViewModel by viewModels()

    /**
     * The Lazy is kept as its own field so dismissLoadingDialog can check isInitialized without
     * building the dialog. The dialog is created on first show.
     */
    private val loadingDialogLazy = lazy {
        LoadingDialog(this, getString(R.string.connect_pos_wait))
    }
    private val loadingDialog: LoadingDialog by loadingDialogLazy

    /**
     * The configurator is read from App rather than the injected field, which is not yet set this
     * early. The cast throws ClassCastException if the application is not App.
     */
    override fun attachBaseContext(newBase: Context) {
        val currentApp = newBase.applicationContext as App
        super.attachBaseContext(currentApp.appContextConfigurator.getNewContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveMode()
        window.bindImmersiveModeGuard()
    }

    override fun onResume() {
        super.onResume()

        // From API 30 on, immersive mode is set only in onCreate, and the guard bound there keeps
        // it. Older versions reapply it on every resume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            setImmersiveMode()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissLoadingDialog()
    }

    protected open fun initAppConfigObserver() {
        lifecycleScope.launch {
            // Emissions are handled one at a time until lifecycleScope is cancelled. A null
            // repository skips the check, so no dialog appears until a repository exists.
            appConfig.kdsRepositoryFlow.collect { repository ->
                DlogUtil.d(tag, "아이피 주소: ${appConfig.ip}, KDS Repository: $repository")

                if (repository == null) {
                    logger.logGeneral(tag, "KDS Repository가 존재하지 않습니다. 연결 상태를 로드하지 않습니다.")
                    return@collect
                }

                logger.logGeneral(tag, "KDS Repository가 존재합니다. 연결 상태를 로드합니다. (아이피 주소: ${appConfig.ip})")
                loadConnectState()
            }
        }
    }

    protected open fun initMainViewModelObserver() {
        this.collectOnLifecycle(mainViewModel.connectState) { connectState ->
            DlogUtil.d(tag, "연결 상태: $connectState")
            // The dialog is dismissed for every emission, dropped ones included, so a null or
            // mismatched state still clears the dialog opened by loadConnectState.
            dismissLoadingDialog()

            // A state requested for an IP other than the one now saved is dropped, so a late reply
            // for an old address is never acted on.
            val connectStateDropReason = connectStateDropReason(connectState)
            when {
                connectState != null && connectStateDropReason == null -> {
                    logger.logGeneral(tag, "연결 상태 통과. isConnected: ${connectState.isConnected}, requestIp: ${connectState.requestIp}")
                    onConnectStateResolved(connectState)
                }

                else -> logger.logGeneral(tag, "연결 상태 드롭: $connectStateDropReason")
            }
        }

        this.collectOnLifecycle(mainViewModel.posVersion) {
            DlogUtil.d(tag, "포스 버전: $it")
            // A null version, or a null swVersion, is stored as an empty string.
            appConfig.posVersion = it?.swVersion ?: ""
        }
    }

    protected open fun initSettingViewModelObserver() = Unit

    protected fun initObservers() {
        initAppConfigObserver()
        initMainViewModelObserver()
        initSettingViewModelObserver()
    }

    /**
     * A disconnected state does nothing here, and subclasses may override this to react to it.
     */
    protected open fun onConnectStateResolved(connectState: ConnectState) {
        if (connectState.isConnected) {
            DlogUtil.d(
                tag,
                "POS 연결 성공, 요청 IP: ${connectState.requestIp}",
            )
            appConfig.hasConnectedBefore = true
            loadBaseData()
            mainViewModel.getPOSSWVersion()
        }
    }
    /**
     * Returns null when the state is accepted, otherwise a reason for the log. The checks run in
     * order, so an empty IP is reported before a mismatch.
     */
    private fun connectStateDropReason(connectState: ConnectState?): String? {
        return when {
            connectState == null -> "null"
            connectState.requestIp.isEmpty() ->
                "아이피 주소 비어 있음"
            connectState.requestIp != appConfig.ip ->
                "아이피 주소 일치하지 않음. 요청 아이피 주소 (${connectState.requestIp}), 저장 아이피 주소 (${appConfig.ip})"
            else -> null
        }
    }

    protected fun loadBaseData() {
        logger.logGeneral(tag, "기초 데이터를 로드 - POS 정보/주방 리스트 로드 시작")
        settingViewModel.loadPosInfo()
        settingViewModel.loadKitchenPrinters()
        // KDS options are loaded per device, keyed by its Android device ID.
        settingViewModel.loadKdsOption(DeviceUtil.getAndroidDeviceId(this))
        settingViewModel.loadUpOrderPosList()
    }

    protected fun checkPermissions() {
        // The Provider resolves PermissionManager at call time rather than at injection.
        permissionManagerProvider.get().checkPermissions()
    }

    protected fun loadConnectState() {
        // showLoadingDialog skips the show if the dialog is already visible, so repeated checks
        // never stack dialogs.
        showLoadingDialog()
        mainViewModel.checkConnectState()
    }

    private fun setImmersiveMode() {
        supportActionBar?.hide()

        window.applyImmersiveMode()

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun showLoadingDialog() {
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }

    private fun dismissLoadingDialog() {
        // Avoid creating the dialog just to dismiss it
        if (loadingDialogLazy.isInitialized() && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }
}
