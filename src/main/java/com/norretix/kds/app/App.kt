/*
 * Runs application startup: once the injected fields are filled, it logs the version, restores
 * stored settings, prepares sounds, starts watching foreground state and installs a process-wide
 * crash handler, in that order.
 */
package com.norretix.kds.app

import com.norretix.kds.BuildConfig
import com.norretix.kds.config.AppContextConfigurator
import com.norretix.kds.config.ConfigManager
import com.norretix.kds.log.Logger
import com.norretix.kds.sound.SoundPlayer

import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

@HiltAndroidApp
class App : Hilt_App() {

    @Inject
    lateinit var appContextConfigurator: AppContextConfigurator

    @Inject
    lateinit var soundPlayer: SoundPlayer

    @Inject
    lateinit var configManager: ConfigManager

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var foregroundTracker: ForegroundTracker

    @Inject
    lateinit var uncaughtExceptionHandler: UncaughtExceptionHandler

    override fun onCreate() {
        // This call must come first, because the injected fields are only assigned during the
        // superclass onCreate, and reading an unassigned lateinit field throws.
        super.onCreate()
        logger.logGeneral(TAG, "앱 시작. 앱 버전: ${BuildConfig.VERSION_NAME}")
        // 저장된 구성 로드
        configManager.loadLocalConfig()
        // 사운드 초기화
        soundPlayer.initSounds()
        // 포그라운드 트래커 등록
        foregroundTracker.register()
        // 처리되지 않은 예외 핸들러 등록
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler)
    }

    companion object {
        private const val TAG = "App"
    }
}
