/*
 * Runs the settings screen of a kitchen display device. The form is filled from the device's KDS
 * option held in settingViewModel. When that option is missing, or the POS connection fails, the
 * form is filled from the local settingConfig instead. Every spinner, switch and radio group is
 * bound through SettingFormBinder, whose callback saves the whole form: first as a
 * KdsOptionByMacAddress through settingViewModel, then into local display settings. The stored IP
 * is collected again on every resume: an empty IP opens the IP dialog, and a failed connection
 * offers to change it. Exit closes the screen only once an IP, a kitchen list and POS information
 * all exist.
 */
package com.norretix.kds.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import com.norretix.kds.BuildConfig
import com.norretix.kds.R
import com.norretix.kds.config.data.FontSize
import com.norretix.kds.config.data.OptionFlag
import com.norretix.kds.config.data.ViewMode
import com.norretix.kds.config.keystore.ConfigStore
import com.norretix.kds.config.keystore.Language
import com.norretix.kds.databinding.ActivitySettingBinding
import com.norretix.kds.extensions.collectOnLifecycle
import com.norretix.kds.extensions.getCheckState
import com.norretix.kds.extensions.setCheckState
import com.norretix.kds.model.base.data.KdsOptionByMacAddress
import com.norretix.kds.model.base.data.KitchenPrinter
import com.norretix.kds.model.base.data.SettingFormSnapshot
import com.norretix.kds.model.connection.ConnectState
import com.norretix.kds.model.result.AppUpdateResult
import com.norretix.kds.util.DeviceUtil
import com.norretix.kds.util.DrawableUtil
import com.norretix.kds.util.ToastUtil
import com.norretix.kds.view.binder.SettingFormBinder
import com.norretix.kds.view.dialog.AlertDialogFragment
import com.norretix.kds.view.dialog.IpDialogFragment
import com.norretix.kds.view.dialog.withLoadingDialog
import com.dornelix.lib.data.util.download.DownloadController
import com.dornelix.lib.data.util.log.DlogUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class SettingActivity : BaseSettingActivity() {

    /**
     * These tags name the dialogs that are shown. Only TAG_CHECK_POS_IP_CHANGED is looked up
     * again, to avoid stacking connect-fail alerts.
     */
    companion object {
        private const val TAG_NO_CONNECTED_POS_INFORMATION = "NoConnectedPosInformation"
        private const val TAG_FAILED_TO_SAVE = "FailedToSave"
        private const val TAG_CHECK_POS_IP_CHANGED = "CheckPosIpChanged"
    }

    /**
     * Assigned first in onCreate; every init step, listener and collector below reads it.
     */
    private lateinit var binding: ActivitySettingBinding

    /**
     * Supplies the stored IP both as a single read (getIpAddress) and as a stream
     * (getIpAddressFlow).
     */
    @Inject
    lateinit var configStore: ConfigStore

    /** IP 변경 버튼으로 직접 변경한 경우 UI에 알림 표시 */
    private var isManualIpChange = false
    /**
     * Locale string this screen was opened with; applyLanguage compares against it so choosing the
     * language already in use does nothing.
     */
    private lateinit var originalLanguageLocale: String
    /**
     * Null until the first onResume; afterwards it holds the running IP collector so the next
     * resume can cancel it.
     */
    private var ipAddressJob: Job? = null

    // POS에서 수신한 키친 프린터 정보 목록 (UI 표시용)
    private val kitchenPrinters = mutableListOf<KitchenPrinter>()
    /**
     * Created on the first bind call in initSpinner; every save it triggers goes through
     * formBinderCallback and runs in lifecycleScope.
     */
    private val formBinder by lazy {
        SettingFormBinder(lifecycleScope, ::formBinderCallback)
    }

    private val rowList by lazy { resources.getStringArray(R.array.row) }
    private val columnList by lazy { resources.getStringArray(R.array.column) }
    /**
     * Spinner positions index these arrays directly, so each array must match its adapter's order
     * and length. For example, language spinner position 2 (built from R.array.language) maps to
     * languageCodeList[2].
     */
    private val languageCodeList by lazy { resources.getStringArray(R.array.language_code) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater).also { setContentView(it.root) }
        // A missing extra becomes an empty string rather than null, so the lateinit property is
        // always set.
        originalLanguageLocale = intent.getStringExtra(EXTRA_LOCALE).orEmpty()

        initObservers()
        // First shows the version with whatever latestVersion appConfig already holds.
        setAppVersionText()

        // 앱 업데이트 정보를 요청하고 버전 텍스트를 갱신
        lifecycleScope.launch {
            // Re-rendered after the load finishes, so the text reflects latestVersion as it stands
            // at that point.
            mainViewModel.loadLatestAppVersion()
            setAppVersionText()
        }

        initBackground()
        initButton()
        initSpinner()
        initSwitch()
        initRadioGroup()

        // IP 변경 다이얼로그 결과 수신
        supportFragmentManager.setFragmentResultListener(IpDialogFragment.REQUEST_KEY, this) { _, bundle ->
            val tryConnect = bundle.getBoolean(IpDialogFragment.TRY_CONNECT)
            DlogUtil.i(tag, "tryConnect: $tryConnect, isManualIpChange: $isManualIpChange")

            // A dialog closed without a connect attempt clears the manual flag, so a later
            // automatic connect does not show the success toast. With tryConnect the flag stays
            // set until onConnectStateResolved.
            if (!tryConnect) isManualIpChange = false
        }

        // 저장된 IP 주소가 없으면 권한 확인
        lifecycleScope.launch {
            // The permission check runs on each creation while no IP is stored yet.
            if (configStore.getIpAddress().isNullOrEmpty()) {
                checkPermissions()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Launched on each resume; the previous resume's collector of ipAddressFlow is cancelled
        // first, so one collects at a time.
        ipAddressJob?.cancel()
        // ipAddressChanged does not suspend, so collectLatest has nothing to cancel and handles
        // each IP in turn. lifecycleScope outlives onPause, so this collector keeps running until
        // the next onResume or until destroy.
        ipAddressJob = lifecycleScope.launch {
            configStore.getIpAddressFlow().collectLatest {
                ipAddressChanged(it)
            }
        }
    }

    /**
     * Registers three collectors: the kitchen printer list, this device's KDS option and POS
     * connection info.
     */
    override fun initSettingViewModelObserver() {
        // POS에서 수신한 키친 프린터 정보 업데이트
        collectOnLifecycle(settingViewModel.kitchenPrinters) { kitchenPrinterList ->
            kitchenPrinters.clear()
            // The adapter is rebuilt from this same list right away, so spinner position n stays
            // kitchenPrinters[n], which readSettingForm relies on.
            kitchenPrinters.addAll(kitchenPrinterList)
            val spinner = binding.kitchenSpinner
            createSpinner(spinner, createKitchenPrinterNames())
            // Reads the latest option without suspending; if kdsOption has not emitted yet, the
            // new adapter keeps its default selection.
            val activeKdsOption = settingViewModel.kdsOption.replayCache.lastOrNull()
            if (activeKdsOption != null) {
                // Matches by kitchenName. For example, printers ["", "Grill"] with an option
                // kitchenName "Grill" give index 1.
                val index = kitchenPrinterList.indexOfFirst { it.kitchenName == activeKdsOption.kitchenName }
                spinner.setSelection(index)
            }
        }

        // 해당 기기의 KDS 옵션 정보 업데이트 (데이터 바인딩)
        collectOnLifecycle(settingViewModel.kdsOption) { kdsOption ->
            if (kdsOption == null) {
                logger.logGeneral(tag, "KDS 옵션이 없습니다. 초기 설정을 적용합니다.")
                applyInitialKdsOption()
            } else {
                logger.logGeneral(tag, "KDS 옵션이 있습니다. KDS 옵션을 적용합니다.")
                // configManager gets the option before the UI is set; applyKdsOptionUI then takes
                // kitchen, layout and switches from kdsOption, but language, fonts and view mode
                // from local config.
                configManager.applyKdsOption(kdsOption)
                applyKdsOptionUI(kdsOption)
            }
        }

        // Having received at least one value here is what lets onExitClicked close the screen,
        // through the replay cache.
        collectOnLifecycle(settingViewModel.posConnectionInfo) { posConnectionInfo ->
            DlogUtil.d(tag, "PosConnectionInfo: $posConnectionInfo")

            // 회사 ID 저장
            configManager.saveCompanyId(posConnectionInfo.companyId)
        }
    }

    /**
     * Connected: the success toast appears only after a manual IP change, and the flag is then
     * cleared. Not connected: the form falls back to local data and the change-IP alert is
     * offered.
     */
    override fun onConnectStateResolved(connectState: ConnectState) {
        super.onConnectStateResolved(connectState)

        if (connectState.isConnected) {
            if (isManualIpChange)
                ToastUtil.showShortToast(this, getString(R.string.pos_connection_was_successful))

            // Cleared whether or not the toast was shown, so only the next manual change earns
            // one.
            isManualIpChange = false
        } else {
            DlogUtil.w(tag, "POS 연결 실패, 요청 IP: ${connectState.requestIp}")

            // 연결 실패 시 로컬 설정의 키친 프린터 정보로 스피너를 구성
            kitchenPrinters.clear()
            // The local printer list replaces the POS list before applyInitialKdsOption, whose
            // kitchen selection only runs when the rebuilt adapter is non-empty.
            kitchenPrinters.addAll(configManager.parseLocalKitchenPrinters())
            val spinner = binding.kitchenSpinner
            createSpinner(spinner, createKitchenPrinterNames())
            applyInitialKdsOption()

            showConnectFailDialog()
        }
    }

    private fun showConnectFailDialog() {
        // DialogFragment.show commits asynchronously; executing pending transactions first makes a
        // dialog shown just before visible to findFragmentByTag. This keeps repeated failures from
        // stacking alerts or covering an open IP dialog.
        supportFragmentManager.executePendingTransactions()
        if (supportFragmentManager.findFragmentByTag(TAG_CHECK_POS_IP_CHANGED) != null
            || supportFragmentManager.findFragmentByTag(IpDialogFragment.FRAGMENT_TAG) != null
        ) return

        // Yes marks the change as manual and opens the IP dialog. No retries loadConnectState only
        // when appConfig.kdsRepository is set, and otherwise just dismisses.
        AlertDialogFragment(
            title = getString(R.string.alert_title),
            message = getString(R.string.check_pos_ip_changed),
            onConfirm = {
                isManualIpChange = true
                IpDialogFragment().show(supportFragmentManager, IpDialogFragment.FRAGMENT_TAG)
            },
            confirmButtonText = getString(R.string.alert_yes),
            onCancel = {
                if (appConfig.kdsRepository != null) loadConnectState()
            },
            cancelButtonText = getString(R.string.alert_no)
        ).show(supportFragmentManager, TAG_CHECK_POS_IP_CHANGED)
    }

    /**
     * Keeps kitchenPrinters' order, with an empty name shown as the all_kitchen label. For
     * example, ["", "Grill"] becomes [all_kitchen text, "Grill"].
     */
    private fun createKitchenPrinterNames() = kitchenPrinters
        .map { it.kitchenName.ifEmpty { getString(R.string.all_kitchen) } }

    /**
     * Shared by both apply paths. These values always come from appConfig and settingConfig, even
     * when a KDS option exists. The language index is found by code in languageCodeList.
     */
    private fun applyLocalDisplaySettings() {
        binding.languageSpinner.setSelection(languageCodeList.indexOf(appConfig.language))
        binding.showQtyByMenuSwitch.setCheckState(OptionFlag.toValue(settingConfig.useShowQtyByMenu))
        binding.orderNumFontSizeRadioGroup.setCheckState(settingConfig.orderNumFontSize.value)
        binding.menuFontSizeRadioGroup.setCheckState(settingConfig.menuFontSize.value)
        binding.viewTypeRadioGroup.setCheckState(settingConfig.viewMode.value)
    }

    /**
     * KDS 옵션이 없을 때 로컬 설정값으로 UI를 초기화
     */
    private fun applyInitialKdsOption() {
        // Numbers are matched as strings. For example, rowLimit 3 becomes "3" and selects that
        // entry's index in R.array.row.
        binding.rowSpinner.setSelection(rowList.indexOf(settingConfig.rowLimit.toString()))
        binding.columnSpinner.setSelection(columnList.indexOf(settingConfig.columnLimit.toString()))

        applyLocalDisplaySettings()

        binding.upDidProLinkSwitch.setCheckState(OptionFlag.toValue(settingConfig.useUpDidProLink))
        binding.upOrderSwitch.setCheckState(OptionFlag.toValue(settingConfig.useUpOrder))
        binding.notificationTalkSwitch.setCheckState(OptionFlag.toValue(settingConfig.useNotificationTalk))
        binding.foodDeliverySwitch.setCheckState(OptionFlag.toValue(settingConfig.useFoodDelivery))
        binding.autorunOnBootSwitch.setCheckState(OptionFlag.toValue(settingConfig.useAutorunOnBoot))
        binding.manageMenuStatusSwitch.setCheckState(OptionFlag.toValue(settingConfig.useMenuStatusManagement))
        binding.confirmationMessageSwitch.setCheckState(OptionFlag.toValue(settingConfig.useConfirmationMessage))
        binding.toppingMenuOptionQtyDisplayRadioGroup.setCheckState(settingConfig.toppingMenuOptionQtyDisplay.value)

        // 데이터가 있을 경우에만 실행
        if (!(binding.kitchenSpinner.adapter?.isEmpty ?: true)) {
            // Selects by the locally saved kitchenName within the current kitchenPrinters list.
            binding.kitchenSpinner.setSelection(
                kitchenPrinters.indexOfFirst { it.kitchenName == settingConfig.kitchenName }
            )
        }
    }

    /**
     * The option's field names differ from the switch names; this mapping must stay the mirror of
     * createKdsOptionByMacAddress.
     */
    private fun applyKdsOptionUI(kdsOption: KdsOptionByMacAddress) {
        // 키친 스피너 설정
        binding.kitchenSpinner.setSelection(kitchenPrinters.indexOfFirst { it.kitchenName == kdsOption.kitchenName })
        binding.rowSpinner.setSelection(rowList.indexOf(kdsOption.layoutRow.toString()))
        binding.columnSpinner.setSelection(columnList.indexOf(kdsOption.layoutColumn.toString()))

        applyLocalDisplaySettings()

        binding.upDidProLinkSwitch.setCheckState(kdsOption.useDidPro)
        binding.upOrderSwitch.setCheckState(kdsOption.useUpOrder)
        binding.notificationTalkSwitch.setCheckState(kdsOption.useKakaoAlim)
        binding.foodDeliverySwitch.setCheckState(kdsOption.useFoodDelivery)
        binding.autorunOnBootSwitch.setCheckState(kdsOption.useAutoRun)
        binding.manageMenuStatusSwitch.setCheckState(kdsOption.useMenuStatusFunction)
        binding.confirmationMessageSwitch.setCheckState(kdsOption.useNotiMessage)
        binding.toppingMenuOptionQtyDisplayRadioGroup.setCheckState(kdsOption.useToppingXMenuQty)
    }

    /**
     * Any non-empty latestVersion that differs from VERSION_NAME counts as an update. For example,
     * "1.2.0" vs "1.3.0" shows both versions, while an equal or empty value shows only "1.2.0".
     */
    private fun setAppVersionText() = binding.appVersionTv.run {
        val latestVersion = appConfig.latestVersion
        text = if (latestVersion != BuildConfig.VERSION_NAME && latestVersion.isNotEmpty()) {
            getString(R.string.update_available_version, BuildConfig.VERSION_NAME, latestVersion)
        } else {
            getString(R.string.latest_version, BuildConfig.VERSION_NAME)
        }
    }

    private fun initBackground() {
        binding.mainLayout.background = DrawableUtil.getMutateDrawable(
            this, R.drawable.bg_card_round, R.color.white, 8f
        )
        binding.connectLayout.background = DrawableUtil.getMutateDrawable(
            this, R.drawable.bg_card_round, R.color.very_pale_blue1, R.color.very_pale_blue2, 8f
        )
        binding.displayLayout.background = DrawableUtil.getMutateDrawable(
            this, R.drawable.bg_card_round, R.color.white, R.color.light_grayish_blue4, 8f
        )
        binding.optionLayout.background = DrawableUtil.getMutateDrawable(
            this, R.drawable.bg_card_round, R.color.white, R.color.light_grayish_blue4, 8f
        )
        // Buttons get a rounded two-colour background wrapped in a ripple via
        // applyRippleBackground.
        applyRippleBackground(binding.exitBtn, R.color.white, R.color.black)
        applyRippleBackground(binding.updateBtn, R.color.vivid_blue, R.color.bright_blue)
        applyRippleBackground(binding.changeIpBtn, R.color.light_grayish_blue5, R.color.light_grayish_blue4)
    }

    /**
     * Builds the rounded start-to-end colour drawable, then wraps it in a ripple using
     * very_light_gray.
     */
    private fun applyRippleBackground(view: View, startColorResId: Int, endColorResId: Int) {
        val backgroundDrawable = DrawableUtil.getMutateDrawable(
            this, R.drawable.bg_card_round, startColorResId, endColorResId, 10f,
        )
        view.background = DrawableUtil.getRippleDrawable(
            this, backgroundDrawable, R.color.very_light_gray
        )
    }

    /**
     * Exit and update suspend, so each click launches a coroutine in lifecycleScope.
     */
    private fun initButton() {
        binding.exitBtn.setOnClickListener {
            lifecycleScope.launch {
                onExitClicked(binding)
            }
        }

        binding.updateBtn.setOnClickListener {
            lifecycleScope.launch {
                onUpdateClicked()
            }
        }

        binding.changeIpBtn.setOnClickListener {
            // Set before the dialog opens, so the connect result it triggers shows the success
            // toast.
            isManualIpChange = true
            IpDialogFragment().show(supportFragmentManager, IpDialogFragment.FRAGMENT_TAG)
        }
    }

    /** Every form change saves through here; a false return makes the binder put the control back. */
    private suspend fun formBinderCallback(): Boolean = saveKdsOptionWithAlert()

    /**
     * A stored IP is shown and used for the connection; with none stored the IP dialog asks for
     * one.
     */
    private fun ipAddressChanged(ip: String?) {
        if (ip.isNullOrEmpty()) {
            // The tag check stops a second IP dialog when the flow emits empty again, for example
            // after another resume.
            if (supportFragmentManager.findFragmentByTag(IpDialogFragment.FRAGMENT_TAG) == null)
                IpDialogFragment().show(supportFragmentManager, IpDialogFragment.FRAGMENT_TAG)
            return
        }
        // Only a non-empty IP reaches the label and appConfig.
        binding.ipAddressTv.text = ip
        appConfig.updateIp(ip)
    }

    /**
     * Settings close only with a stored IP, a kitchen and the POS information; otherwise the
     * missing one is shown and the screen stays.
     */
    private suspend fun onExitClicked(binding: ActivitySettingBinding) {
        // The first failing check wins and the screen stays open: IP, then kitchen list, then POS
        // info.
        when {
            configStore.getIpAddress().isNullOrEmpty() ->
                ToastUtil.showShortToast(this, getString(R.string.no_ip_information))
            // Also true when the adapter is null, because null != false.
            binding.kitchenSpinner.adapter?.isEmpty != false ->
                ToastUtil.showShortToast(this, getString(R.string.no_kitchens_selected))
            // An empty replay cache means no POS connection info has been received since the view
            // model started.
            settingViewModel.posConnectionInfo.replayCache.isEmpty() -> AlertDialogFragment(
                title = getString(R.string.alert_title),
                message = getString(R.string.no_connected_pos_information),
            ).show(supportFragmentManager, TAG_NO_CONNECTED_POS_INFORMATION)
            else -> {
                // The result names this activity in EXTRA_CLASS_NAME for the caller.
                setResult(RESULT_OK, Intent().putExtra(EXTRA_CLASS_NAME, "SettingActivity"))
                finish()
            }
        }
    }

    private suspend fun onUpdateClicked() {
        // AlreadyLatest shows a toast, UpdateAvailable queues a download of apkUrl for this
        // application ID, and None does nothing.
        when (val result = mainViewModel.checkAppUpdate()) {
            AppUpdateResult.AlreadyLatest ->
                ToastUtil.showShortToast(this, getString(R.string.latest_version_used))
            is AppUpdateResult.UpdateAvailable ->
                DownloadController(this, result.apkUrl, BuildConfig.APPLICATION_ID).enqueueDownload()
            AppUpdateResult.None -> Unit
        }
    }

    /**
     * Another language is saved and applied by LanguageLoadingActivity, which brings this screen
     * back in it.
     */
    private fun applyLanguage(position: Int) {
        // The spinner position selects the code, and Language maps that code to the locale string
        // that is compared.
        val languageCode = languageCodeList[position]
        val locale = Language.fromCode(languageCode).locale.toString()
        if (locale == originalLanguageLocale) return

        // The language is saved before the loading screen starts.
        configManager.saveLanguage(languageCode)
        startActivity(
            Intent(this, LanguageLoadingActivity::class.java)
                .putExtra(EXTRA_CLASS_NAME, "SettingActivity")
                .putExtra(EXTRA_LOCALE, locale)
        )
    }

    /**
     * Saves to the server through settingViewModel first; only on success is the form written to
     * local display settings and reloaded. Returns false without touching local settings when the
     * server save fails.
     */
    private suspend fun saveKdsOptionAndApply(): Boolean {
        return withLoadingDialog {
            val success = settingViewModel.saveKdsOption(createKdsOptionByMacAddress())
            // Leaves only the loading-dialog block, which makes its result false.
            if (success.not()) return@withLoadingDialog false

            // UI 설정을 로컬 설정에 저장
            configManager.saveDisplaySettings(
                form = readSettingForm(),
                kitchenPrinters = kitchenPrinters
            )

            // 저장한 로컬 설정을 다시 로딩
            configManager.loadDisplaySettings()
            true
        }
    }

    /**
     * Shows the failed_to_save alert on failure and passes the result back to the binder.
     */
    private suspend fun saveKdsOptionWithAlert(): Boolean {
        val ok = saveKdsOptionAndApply()
        if (!ok) {
            AlertDialogFragment(
                title = getString(R.string.alert_title),
                message = getString(R.string.failed_to_save),
            ).show(supportFragmentManager, TAG_FAILED_TO_SAVE)
        }

        return ok
    }

    private fun readSettingForm(): SettingFormSnapshot {
        // Recorded in the snapshot so the local save knows whether a kitchen list existed.
        val hasKitchenPrinterList = kitchenPrinters.isNotEmpty()
        // selectedItemPosition indexes kitchenPrinters directly, so the kitchen spinner adapter
        // must always be rebuilt from this same list; a stale adapter with a different length
        // would pick the wrong printer. No selection (-1, a kitchen not in the list) gives null.
        val selectedKitchenPrinter = if (hasKitchenPrinterList) {
            kitchenPrinters.getOrNull(binding.kitchenSpinner.selectedItemPosition)
        } else {
            null
        }

        // Without a list or a matching selection, the kitchen stays at the locally saved code and
        // name.
        val kitchenCode = selectedKitchenPrinter?.kitchenCode ?: settingConfig.kitchenCode
        val kitchenName = selectedKitchenPrinter?.kitchenName ?: settingConfig.kitchenName

        // Row, column and language come from positions in their arrays, so row and column entries
        // must parse as Int. MEDIUM and PAGING are the values passed to getCheckState as defaults
        // for the font and view-mode groups.
        return SettingFormSnapshot(
            hasKitchenPrinters = hasKitchenPrinterList,
            kitchenCode = kitchenCode,
            kitchenName = kitchenName,
            language = languageCodeList[binding.languageSpinner.selectedItemPosition],
            layoutRow = rowList[binding.rowSpinner.selectedItemPosition].toInt(),
            layoutColumn = columnList[binding.columnSpinner.selectedItemPosition].toInt(),
            useShowQtyByMenu = binding.showQtyByMenuSwitch.getCheckState(),
            orderNumFontSize = binding.orderNumFontSizeRadioGroup.getCheckState(FontSize.MEDIUM.value),
            menuFontSize = binding.menuFontSizeRadioGroup.getCheckState(FontSize.MEDIUM.value),
            viewMode = binding.viewTypeRadioGroup.getCheckState(ViewMode.PAGING.value),
            useDidPro = binding.upDidProLinkSwitch.getCheckState(),
            useUpOrder = binding.upOrderSwitch.getCheckState(),
            useNotificationTalk = binding.notificationTalkSwitch.getCheckState(),
            useFoodDelivery = binding.foodDeliverySwitch.getCheckState(),
            useMenuStatusFunction = binding.manageMenuStatusSwitch.getCheckState(),
            useAutoRun = binding.autorunOnBootSwitch.getCheckState(),
            useNotiMessage = binding.confirmationMessageSwitch.getCheckState(),
            useToppingXMenuQty = binding.toppingMenuOptionQtyDisplayRadioGroup.getCheckState(),
        )
    }

    /**
     * The values the form does not show (screen, cooking, order type, main table number, font
     * size) are kept from the device's current option; with no option they are OFF and 0.
     */
    private fun createKdsOptionByMacAddress(): KdsOptionByMacAddress {
        // The form is read here and again in saveKdsOptionAndApply; both reads see the same
        // controls.
        val snapshot = readSettingForm()
        val current = settingViewModel.kdsOption.replayCache.lastOrNull()
        val off = OptionFlag.OFF.value

        // The macAddress field is filled with the device id returned by
        // DeviceUtil.getAndroidDeviceId.
        return KdsOptionByMacAddress(
            macAddress = DeviceUtil.getAndroidDeviceId(this),
            kitchenCode = snapshot.kitchenCode,
            kitchenName = snapshot.kitchenName,
            isFullScreen = current?.isFullScreen ?: off,
            isMainScreen = current?.isMainScreen ?: off,
            useDidPro = snapshot.useDidPro,
            useUpOrder = snapshot.useUpOrder,
            useKakaoAlim = snapshot.useNotificationTalk,
            useFoodDelivery = snapshot.useFoodDelivery,
            useMenuStatusFunction = snapshot.useMenuStatusFunction,
            useCookingFunction = current?.useCookingFunction ?: off,
            useOrderTypeFunction = current?.useOrderTypeFunction ?: off,
            useShowMainTableNumber = current?.useShowMainTableNumber ?: off,
            useAutoRun = snapshot.useAutoRun,
            useNotiMessage = snapshot.useNotiMessage,
            useToppingXMenuQty = snapshot.useToppingXMenuQty,
            language = snapshot.language,
            layoutRow = snapshot.layoutRow,
            layoutColumn = snapshot.layoutColumn,
            addFontSize = current?.addFontSize ?: 0
        )
    }

    //  Selection and check-change listeners
    private val changeLanguage: ((AdapterView<*>, Int) -> Unit) = { parent, position ->
        DlogUtil.d(tag, "languageSpinner parent: $parent, position: $position")

        lifecycleScope.launch {
            // 언어 적용
            applyLanguage(position)
        }
    }

    /**
     * Up Order cannot be switched on while food delivery is on; the switch is forced back off,
     * which fires this listener again with the switch unchecked and no toast.
     */
    private val checkLinkUpOrder = { switch: CompoundButton, isChecked: Boolean ->
        if (isChecked && binding.foodDeliverySwitch.isChecked) {
            ToastUtil.showShortToast(this, getString(R.string.impossible_up_order_with_food_delivery))
            switch.isChecked = false
        }
    }

    /**
     * Row and column use the dropdown layout for both the item and the dropdown; only the language
     * spinner gets a selection callback.
     */
    private fun initSpinner() {
        createSpinner(binding.rowSpinner, R.array.row, R.layout.spinner_dropdown_item)
        createSpinner(binding.columnSpinner, R.array.column, R.layout.spinner_dropdown_item)
        createSpinner(
            spinner = binding.languageSpinner,
            textArrayResId = R.array.language,
            textViewResId = R.layout.spinner_dropdown_item,
            onItemSelected = changeLanguage
        )
    }

    /**
     * Used for the kitchen list at runtime. ArrayAdapter shows each item's toString, and every
     * rebuild binds the spinner to formBinder again.
     */
    private fun <T> createSpinner(spinner: AppCompatSpinner, list: List<T>) {
        spinner.adapter = ArrayAdapter(this, R.layout.spinner_dropdown_item, list)
        formBinder.bindSpinner(spinner)
    }

    private fun createSpinner(
        spinner: AppCompatSpinner,
        textArrayResId: Int,
        textViewResId: Int,
        dropdownViewResourceId: Int? = null,
        onItemSelected: ((AdapterView<*>, Int) -> Unit)? = null
    ) {
        val adapter = ArrayAdapter.createFromResource(
            this,
            textArrayResId,
            textViewResId
        )
        // With no dropdown layout given, the dropdown reuses the item layout.
        adapter.setDropDownViewResource(dropdownViewResourceId ?: textViewResId)
        spinner.adapter = adapter

        formBinder.bindSpinner(spinner, onItemSelected)
    }

    /**
     * All eight switches are bound through formBinder; only upOrderSwitch also gets the
     * food-delivery check.
     */
    private fun initSwitch() {
        createSwitch(binding.showQtyByMenuSwitch)
        createSwitch(binding.upDidProLinkSwitch)
        createSwitch(binding.upOrderSwitch, checkLinkUpOrder)
        createSwitch(binding.notificationTalkSwitch)
        createSwitch(binding.foodDeliverySwitch)
        createSwitch(binding.autorunOnBootSwitch)
        createSwitch(binding.manageMenuStatusSwitch)
        createSwitch(binding.confirmationMessageSwitch)
    }

    private fun createSwitch(
        switch: SwitchCompat,
        onCheckedChange: ((CompoundButton, Boolean) -> Unit)? = null
    ) {
        // The custom thumb and track drawables are set before binding.
        switch.thumbDrawable = AppCompatResources.getDrawable(this, R.drawable.switch_thumb)
        switch.trackDrawable = AppCompatResources.getDrawable(this, R.drawable.switch_track)

        formBinder.bindSwitch(switch, onCheckedChange)
    }

    /**
     * The four radio groups are bound without extra listeners.
     */
    private fun initRadioGroup() {
        formBinder.bindRadioGroup(binding.orderNumFontSizeRadioGroup)
        formBinder.bindRadioGroup(binding.menuFontSizeRadioGroup)
        formBinder.bindRadioGroup(binding.viewTypeRadioGroup)
        formBinder.bindRadioGroup(binding.toppingMenuOptionQtyDisplayRadioGroup)
    }
}
