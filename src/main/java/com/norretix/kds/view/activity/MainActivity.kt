/*
 * Runs the main kitchen display screen. On creation it loads local config at most once, inflates
 * the layout, resets order state and wires the observers and settings button. It then either calls
 * checkPermissions when an IP address is saved or opens the settings screen. Settings results, KDS
 * option emissions and connection results all lead to rebuilding the two-tab pager and restarting
 * order polling for the current kitchen code. Tab badges follow the preparing and completed order
 * flows, while onDestroy stops polling and clears the pager, config and IP.
 */
package com.norretix.kds.view.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import com.norretix.kds.BuildConfig
import com.norretix.kds.R
import com.norretix.kds.config.Constant
import com.norretix.kds.config.CurrentTimeTicker
import com.norretix.kds.config.keystore.ConfigStore
import com.norretix.kds.config.keystore.Language
import com.norretix.kds.databinding.ActivityMainBinding
import com.norretix.kds.extensions.collectOnLifecycle
import com.norretix.kds.extensions.launchOnLifecycle
import com.norretix.kds.model.connection.ConnectFailReason
import com.norretix.kds.model.connection.ConnectState
import com.norretix.kds.model.kds.OrderSummary
import com.norretix.kds.model.result.PasswordResult
import com.norretix.kds.sound.NewOrderSound
import com.norretix.kds.sound.SoundPlayer
import com.norretix.kds.util.DateUtil
import com.norretix.kds.util.ToastUtil
import com.norretix.kds.view.TabProcessState
import com.norretix.kds.view.adapter.ProcessStateViewPagerAdapter
import com.norretix.kds.view.dialog.ConnectPosDialogFragment
import com.norretix.kds.view.dialog.InputPasswordDialogFragment
import com.dornelix.lib.data.util.log.DlogUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    private lateinit var binding: ActivityMainBinding
    private var tabLayoutMediator: TabLayoutMediator? = null

    @Inject
    lateinit var configStore: ConfigStore

    @Inject
    lateinit var soundPlayer: SoundPlayer

    @Inject
    lateinit var currentTimeTicker: CurrentTimeTicker

    /**
     * The date-only pattern is the localized date-time pattern with " HH:mm:ss" stripped, so
     * "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". If the resource lacks that exact suffix, the
     * whole pattern is kept and the date text also shows the time. It is lazy because getString
     * needs resources that a field initializer cannot reach yet.
     */
    private val dateOnlyPattern: String by lazy {
        getString(R.string.app_time_sdf)
            .removeSuffix(" $TIME_PATTERN")
            .trim()
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started.
     */
    private val settingLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            // Only a successful result tagged "SettingActivity" in EXTRA_CLASS_NAME reloads
            // anything. A cancel or any other result leaves the screen untouched.
            if (result.resultCode == RESULT_OK &&
                data?.getStringExtra(EXTRA_CLASS_NAME) == "SettingActivity"
            ) {
                // A device that has connected before reloads its base data. Otherwise the
                // connection is resolved again.
                if (appConfig.hasConnectedBefore) {
                    loadBaseData()
                } else {
                    loadConnectState()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag limits the start-up log line and the local config load to runs where the config
        // is not yet loaded.
        if (!configManager.isLocalConfigLoaded) {
            logger.logGeneral(tag, "앱 시작. 앱 버전: ${BuildConfig.VERSION_NAME}")
            configManager.loadLocalConfig()
        }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The reset runs before initObservers, so the collectors start from a reset state.
        mainViewModel.resetOrderState()
        initObservers()
        initButton()

        lifecycleScope.launch { mainViewModel.loadLatestAppVersion() }

        lifecycleScope.launch {
            val ip = configStore.getIpAddress()
            // A null or empty saved IP sends the user to settings before any permission check.
            if (!ip.isNullOrEmpty()) checkPermissions()
            else startSettingActivity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        mainViewModel.stopPollingOrderSummaries()
        mainViewModel.resetOrderSummaries()
        resetViewPagerAndTabs()

        configManager.clear()
        appConfig.clearIp()
    }

    override fun initAppConfigObserver() {
        super.initAppConfigObserver()

        // The clock updates only while RESUMED. collectLatest drops an unfinished update when a
        // newer tick arrives.
        launchOnLifecycle(Lifecycle.State.RESUMED) {
            currentTimeTicker.currentTime
                .collectLatest { currentTime -> setCurrentDateTimeTv(currentTime) }
        }
    }

    override fun initMainViewModelObserver() {
        super.initMainViewModelObserver()

        mainViewModel.resetOrderSummaries()

        observeTabCount(mainViewModel.preparingOrderSummaries, Constant.TAB_PREPARING)
        observeTabCount(mainViewModel.completedOrderSummaries, Constant.TAB_COMPLETED)

        // Each new-order event shows a toast and plays the sound chosen for the current language.
        collectOnLifecycle(mainViewModel.newOrderEvent) {
            ToastUtil.showShortToast(this, getString(R.string.new_order_received))
            // The app's current language (the saved one, else the device's), as the screen shows.
            val langCode = appConfig.language
            val newOrderSound = NewOrderSound.forLanguage(Language.fromCode(langCode))
            soundPlayer.play(newOrderSound)
        }
    }

    override fun initSettingViewModelObserver() {
        // This collector is tied to lifecycleScope rather than a lifecycle state, so it runs until
        // destroy. A null option opens settings on every such emission.
        lifecycleScope.launch {
            settingViewModel.kdsOption
                .collectLatest { kdsOption ->
                    if (kdsOption == null) {
                        logger.logGeneral(
                            tag,
                            "KDS 옵션이 없습니다. 설정 액티비티로 이동합니다."
                        )
                        startSettingActivity()
                        return@collectLatest
                    }
                    // refreshPollingForCurrentKitchen reads settingConfig.kitchenCode, so it runs
                    // after the option is applied and the pager is rebuilt.
                    configManager.applyKdsOption(kdsOption)
                    setKitchenName(kdsOption.kitchenName)
                    setMainContentLayout()
                    refreshPollingForCurrentKitchen()
                }
        }
    }

    override fun onConnectStateResolved(connectState: ConnectState) {
        super.onConnectStateResolved(connectState)

        // On failure the tabs are still rebuilt, and the stored kitchen name is shown behind the
        // dialog.
        if (!connectState.isConnected) {
            DlogUtil.w(tag, "POS 연결 실패, 요청 IP: ${connectState.requestIp}")
            setMainContentLayout()
            setKitchenName(settingConfig.kitchenName)
            showConnectFailDialog(connectState)
        }

        // Polling is refreshed for both outcomes and is told whether the connection succeeded.
        mainViewModel.refreshPolling(connectState.isConnected, settingConfig.kitchenCode)
    }

    private fun showConnectFailDialog(connectState: ConnectState) {
        val title = getString(R.string.alert_title)
        // Only FAILED_BY_PORT gets the scan message; every other result code gets the generic
        // check-POS text.
        val description = when (connectState.resultCode) {
            ConnectFailReason.FAILED_BY_PORT.code -> getString(R.string.failed_to_scan_pos)
            else -> getString(R.string.failed_to_connect_pos_check_pos)
        }
        val posConnectRetryLabel = getString(R.string.alert_confirm)

        val posDialog = ConnectPosDialogFragment(title, description, posConnectRetryLabel,
            {
                // The retry action does nothing while kdsRepository is null. The second action
                // opens settings instead.
                if (appConfig.kdsRepository != null) {
                    loadConnectState()
                }
            },
            {
                startSettingActivity()
            })
        posDialog.show(supportFragmentManager, TAG_CONNECT_POS_DIALOG)
    }

    private fun setMainContentLayout() {
        // The old mediator is detached and the adapter cleared before the new adapter and mediator
        // are attached, so tabs are never built against a stale adapter.
        resetViewPagerAndTabs()
        initProcessStateViewPager()
        initProcessStateTabLayout()
    }

    private fun setKitchenName(kitchenName: String) {
        // An empty kitchen name shows the "all kitchens" label.
        binding.kitchenName.text = kitchenName.ifEmpty {
            getString(R.string.all_kitchen)
        }
    }

    private fun refreshPollingForCurrentKitchen() {
        // If no connection state has been emitted yet, nothing happens here. Polling then starts
        // once onConnectStateResolved runs.
        val connectState = mainViewModel.connectState.replayCache.lastOrNull() ?: return
        mainViewModel.refreshPolling(
            isConnected = connectState.isConnected,
            kitchenCode = settingConfig.kitchenCode
        )
    }

    private fun setCurrentDateTimeTv(currentTime: Long) {
        binding.currentDateTv.text = DateUtil.convertMilliSecsToDate(dateOnlyPattern, currentTime)
        binding.currentTimeTv.text = DateUtil.convertMilliSecsToDate(TIME_PATTERN, currentTime)
    }

    private fun resetViewPagerAndTabs() {
        tabLayoutMediator?.detach()
        binding.processStateTabLayout.removeAllTabs()
        binding.processStateViewPager.adapter = null
    }

    private fun initProcessStateViewPager() {
        binding.processStateViewPager.apply {
            adapter = ProcessStateViewPagerAdapter(this@MainActivity)
            // Swiping is disabled, so pages change only through the tabs.
            isUserInputEnabled = false
        }
    }

    private fun initProcessStateTabLayout() {
        val tabLayout = binding.processStateTabLayout
        val viewPager = binding.processStateViewPager

        // The callback runs once per position when attach() is called. It seeds each badge from
        // the flow's current value, because observeTabCount only updates tabs that exist when a
        // list is emitted.
        tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            val processStateTab = TabProcessState(this)
            processStateTab.apply {
                setProcessStateTV(position)
                setOrderSummariesCount(getOrderSummariesCount(position))
            }
            tab.customView = processStateTab
        }.apply { attach() }
    }

    private fun observeTabCount(
        orderSummaryListFlow: StateFlow<List<OrderSummary>>,
        tabPosition: Int
    ) {
        collectOnLifecycle(orderSummaryListFlow) { orderSummaryList ->
            DlogUtil.d(tag, "주문 내역 개수 업데이트. tab: $tabPosition, size: ${orderSummaryList.size}")
            // While the tabs are missing or being rebuilt, getTabAt returns null and the update is
            // skipped. The count then comes from getOrderSummariesCount at the next attach.
            getTabProcessState(tabPosition)?.setOrderSummariesCount(orderSummaryList.size)
        }
    }

    private fun getTabProcessState(position: Int): TabProcessState? {
        return binding.processStateTabLayout.getTabAt(position)?.customView as? TabProcessState
    }

    /**
     * Position 0 maps to preparing and 1 to completed. Any other position shows 0.
     */
    private fun getOrderSummariesCount(position: Int): Int =
        when (position) {
            0 -> mainViewModel.preparingOrderSummaries.value.size
            1 -> mainViewModel.completedOrderSummaries.value.size
            else -> 0
        }

    private fun initButton() {
        binding.settingBtn.setOnClickListener {
            // This guard stops repeated taps from stacking a second password dialog.
            if (supportFragmentManager.findFragmentByTag(TAG_INPUT_PASSWORD_DIALOG) != null) {
                return@setOnClickListener
            }

            val passwordDialogFragment = InputPasswordDialogFragment { passwordResult ->
                if (passwordResult == PasswordResult.SUCCESS) startSettingActivity()
            }

            passwordDialogFragment.show(supportFragmentManager, TAG_INPUT_PASSWORD_DIALOG)
        }
    }

    fun startSettingActivity() {
        val currentLocale = appContextConfigurator.currentLocale()
        Intent(this, SettingActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses an existing SettingActivity, removing what is above
            // it, instead of stacking another copy.
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The locale is passed in its toString form, for example "ko_KR".
            putExtra(EXTRA_LOCALE, currentLocale.toString())
            settingLauncher.launch(this)
        }
    }

    companion object {
        // Dialog Tag
        private const val TAG_INPUT_PASSWORD_DIALOG = "InputPasswordDialogFragment"
        private const val TAG_CONNECT_POS_DIALOG = "ConnectPosDialogFragment"

        /**
         * The same pattern formats the time text and is stripped from the localized pattern to get
         * the date-only pattern.
         */
        private const val TIME_PATTERN = "HH:mm:ss"
    }

}
