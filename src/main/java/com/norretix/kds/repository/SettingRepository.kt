/*
 * Reads and saves kitchen display settings through the repository that appConfig supplies, running
 * each call on the IO dispatcher. Every method unwraps its result with getOrThrow, so a failed
 * call reaches the caller as a thrown exception.
 */
package com.norretix.kds.repository

import com.norretix.kds.config.data.AppConfig
import com.dornelix.lib.data.model.pos.kds.Bas
import com.dornelix.lib.data.model.pos.kds.KDSOption
import com.dornelix.lib.data.model.pos.kds.KitchenPrinterItem
import com.dornelix.lib.data.model.pos.kds.Pos
import com.dornelix.lib.data.model.pos.kds.PosInfo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class SettingRepository @Inject constructor(
    private val appConfig: AppConfig,
) {
    /**
     * A null return means the call succeeded but produced no value. A failure throws instead of
     * returning null.
     */
    suspend fun getPosInfo(): PosInfo? = withContext(Dispatchers.IO) {
        appConfig.requireKdsRepository().getPosInfo().getOrThrow()
    }

    suspend fun getKitchenPrinter(): List<KitchenPrinterItem>? = withContext(Dispatchers.IO) {
        appConfig.requireKdsRepository().getKitchenPrinter().getOrThrow()
    }

    suspend fun getKdsOption(): Bas? = withContext(Dispatchers.IO) {
        appConfig.requireKdsRepository().getKDSOption().getOrThrow()
    }

    /**
     * The nullable Boolean comes back unchanged from the save call.
     */
    suspend fun saveKdsOption(kdsOption: KDSOption): Boolean? = withContext(Dispatchers.IO) {
        appConfig.requireKdsRepository().saveKDSOption(kdsOption).getOrThrow()
    }

    suspend fun getPosList(): List<Pos>? = withContext(Dispatchers.IO) {
        appConfig.requireKdsRepository().getPOSList().getOrThrow()
    }
}
