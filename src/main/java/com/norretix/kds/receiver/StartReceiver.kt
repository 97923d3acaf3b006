package com.norretix.kds.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norretix.kds.config.data.OptionFlag
import com.norretix.kds.config.keystore.ConfigKey
import com.norretix.kds.config.keystore.ConfigStore
import com.norretix.kds.log.Logger
import com.norretix.kds.view.activity.MainActivity
import com.dornelix.lib.data.util.log.DlogUtil
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Android 의 부팅 시 자동 시작을 담당
 *
 * 사용자 입장에서 부팅 자동 시작 여부를 선택할 수 있으며 해당 옵션은 [ConfigKey.USE_AUTORUN_ON_BOOT] 으로 옵션을 제어함
 */
class StartReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG: String = "StartReceiver"
    }

    // BroadcastReceiver 에서 사용할 의존성을 entryPoint 로 별도 주입
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface StartReceiverEntryPoint {
        fun configStore(): ConfigStore
        fun logger(): Logger
    }

    /**
     * Both parameters are nullable, so a null context ends here before any injected dependency is
     * touched.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            DlogUtil.w(TAG, "자동 시작 실패. 컨텍스트 오류")
            return
        }

        // applicationContext 로 entryPoint 인터페이스 추출
        val appCtx: Context = context.applicationContext
        // Receivers cannot take constructor injection, so dependencies come from the singleton
        // component via the application context.
        val entryPoint: StartReceiverEntryPoint = EntryPointAccessors.fromApplication(
            appCtx, StartReceiverEntryPoint::class.java)

        val logger: Logger = entryPoint.logger()
        val action: String? = intent?.action

        logger.logGeneral(TAG, "onReceive. intent: $intent, action: $action")

        // Any other action, including a null intent, is logged and ignored.
        if (action != Intent.ACTION_BOOT_COMPLETED) {
            logger.logGeneral(TAG, "부팅시 자동 실행 종료. ACTION_BOOT_COMPLETED 액션이 아님")
            return
        }

        // 자동 실행 옵션 여부를 수신하기 위한 소비자 코루틴 스코프
        val configStore: ConfigStore = entryPoint.configStore()
        // This scope is never cancelled and outlives onReceive; goAsync keeps the broadcast open,
        // so the process stays alive until the launch finishes it.
        val pendingResult: PendingResult? = goAsync()
        val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
        coroutineScope.launch {
            // The default is on, so a device with no stored value starts automatically after boot.
            val isUseAutoRunString: String = OptionFlag.toValue(true)
            val isUseAutoRun: Boolean = OptionFlag.isOn(
                configStore.getString(ConfigKey.USE_AUTORUN_ON_BOOT, isUseAutoRunString)
            )

            if (!isUseAutoRun) {
                logger.logGeneral(TAG, "부팅시 자동 실행 종료. 옵션 활성화 되지 않음")
                return@launch
            }

            // Activity 시작
            val startIntent: Intent = Intent(context, MainActivity::class.java)
            // Starting an activity from a non-activity context requires a new task flag.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(startIntent)

            logger.logGeneral(TAG, "부팅시 자동 실행 성공")
        }.invokeOnCompletion { pendingResult?.finish() }
    }

}
