package com.norretix.kds.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.norretix.kds.log.Logger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 신규 주문 알림음 재생기.
 *
 * [SoundPool]로 전 언어(한/영/중/일/베트남) 사운드를 미리 로드해 두고, 요청된 언어의 사운드를 재생한다.
 *
 * [initSounds]는 SoundPool 생성 및 로드를 담당하며, 실패는 죽이지 않고 [Logger]로 남긴다.
 */
@Singleton
class SoundPlayer @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val logger: Logger,
) {
    /**
     * Stays null until initSounds succeeds, and play treats null as not initialized.
     */
    private var soundPool: SoundPool? = null

    /** [NewOrderSound] 별 sample ID. */
    private val loadedSounds = HashMap<NewOrderSound, Int?>()

    /** 짧은 1회 알림음에 맞춘 SoundPool 생성 및 사운드 로드.  */
    fun initSounds() {
        runCatching {
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            val pool = SoundPool.Builder()
                .setMaxStreams(MAX_STREAMS)
                .setAudioAttributes(attributes)
                .build()

            // Every language is loaded up front so switching language needs no new load; load
            // returns before decoding finishes.
            for (sound in NewOrderSound.entries) {
                loadedSounds[sound] = pool.load(appContext, sound.rawResId, LOAD_PRIORITY)
            }

            // Assigned only after all loads are queued, so a failure midway leaves the pool unset
            // and play stays silent.
            soundPool = pool
        }.onFailure { logFailure("사운드 초기화 실패", it) }
    }

    /**
     * [sound]를 1회 재생. 미로드이거나 재생 실패면 로그만 남기고 넘어간다.
     * 로드가 아직 비동기로 진행 중일 수 있으므로, 그 경우 해당 호출은 무음이 될 수 있다.
     */
    fun play(sound: NewOrderSound) {
        val pool = soundPool
        // A missing map entry and a missing pool both take the logged early return instead of
        // throwing.
        val sampleId = loadedSounds[sound]
        if (pool == null || sampleId == null) {
            logger.logGeneral(TAG, "사운드가 초기화/로드되지 않았습니다: $sound")
            return
        }
        // Errors from play are logged and never propagate to the caller.
        runCatching { pool.play(sampleId, VOLUME, VOLUME, PLAY_PRIORITY, NO_LOOP, RATE) }
            .onFailure { logFailure("사운드 플레이 실패", it) }
    }

    /** 실패 원인을 일반 로그와 에러 로그 이중으로 남긴다. */
    private fun logFailure(message: String, exception: Throwable) {
        logger.logGeneral(TAG, message)
        logger.logError(TAG, exception)
    }

    companion object {
        private const val TAG = "SoundPlayer"

        // 짧은 1회 알림음 설정.
        private const val MAX_STREAMS = 1
        /**
         * With MAX_STREAMS 1, a new play can take the single stream from a sound still playing.
         */
        private const val LOAD_PRIORITY = 1
        private const val PLAY_PRIORITY = 1
        private const val VOLUME = 1f
        private const val RATE = 1f
        /**
         * Zero means play once with no repeat.
         */
        private const val NO_LOOP = 0
    }
}
