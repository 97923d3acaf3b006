/*
 * Declares the suspend operations for KDS data. It covers reading options, summaries, POS and KDS
 * lists, language items, POS info, kitchen printers and the POS software version. It also covers
 * sending call and update requests. Every operation wraps its outcome in a Kotlin Result, so
 * success or failure comes back as a value.
 */
package com.dornelix.lib.data.repository

import com.dornelix.lib.data.model.pos.kds.Bas
import com.dornelix.lib.data.model.pos.kds.CallKDSRequest
import com.dornelix.lib.data.model.pos.kds.KDSData
import com.dornelix.lib.data.model.pos.kds.KDSOption
import com.dornelix.lib.data.model.pos.kds.KDSSummary
import com.dornelix.lib.data.model.pos.kds.KitchenPrinterItem
import com.dornelix.lib.data.model.pos.kds.LanguageItem
import com.dornelix.lib.data.model.pos.kds.Pos
import com.dornelix.lib.data.model.pos.kds.PosInfo
import com.dornelix.lib.data.model.pos.kds.PosVersion
import com.dornelix.lib.data.model.pos.kds.TryUPOrderCallRequest
import com.dornelix.lib.data.model.pos.kds.UpdateKDSItemRequest
import com.dornelix.lib.data.model.pos.kds.UpdateKDSRequest

interface KDSRepository {

    /**
     * Success may still hold a null Bas.
     */
    suspend fun getKDSOption() : Result<Bas?>
    suspend fun getKDSSummary(): Result<List<KDSSummary>>

    suspend fun getPOSList(): Result<List<Pos>>
    /**
     * kitchenCode and hdate are nullable, and isAll is a separate flag; the interface fixes no
     * meaning for null.
     */
    suspend fun getKDSList(kitchenCode: String?, hdate: String?, isAll: Boolean) : Result<List<KDSData>>
    suspend fun saveKDSOption(kdsOption: KDSOption): Result<Boolean>
    suspend fun getConnect(): Result<Boolean>
    suspend fun getLanguage(language: String): Result<List<LanguageItem>>
    suspend fun getPosInfo() : Result<PosInfo?>
    suspend fun getKitchenPrinter() : Result<List<KitchenPrinterItem>>

    suspend fun getPOSSWVersion() : Result<PosVersion>

    /**
     * The try calls report their outcome as a Boolean inside the Result.
     */
    suspend fun tryCallKDS(callKDSRequest: CallKDSRequest): Result<Boolean>
    suspend fun tryUpdateKDS(updateKDSRequest: UpdateKDSRequest): Result<Boolean>
    suspend fun tryUpdateKDSItem(updateKDSItemRequest: UpdateKDSItemRequest): Result<Boolean>
    /**
     * The only try call whose request may be null.
     */
    suspend fun tryUPOrderCall(tryUPOrderCallRequest: TryUPOrderCallRequest?) : Result<Boolean>
}
