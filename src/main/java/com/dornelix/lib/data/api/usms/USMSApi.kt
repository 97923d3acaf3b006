/*
 * Retrofit endpoints for the USMS service, each sent as a suspending POST with a JSON-style body,
 * returning the raw Response so callers can inspect status codes.
 */
package com.dornelix.lib.data.api.usms

import com.dornelix.lib.data.model.usms.GetEncryptStore
import com.dornelix.lib.data.model.usms.GetLastSWVersionRequest
import com.dornelix.lib.data.model.usms.LastSWVersion
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface USMSApi {
    @POST("/api/SWVersion/GetLastSWVersion")
    suspend fun getLastSWVersion(@Body getLastSWVersionRequest: GetLastSWVersionRequest?):Response<LastSWVersion>

    /**
     * The body comes back as a plain String.
     */
    @POST("/api/license/GetEncryptStore")
    suspend fun getEncryptStoreCall(@Body getEncryptStore: GetEncryptStore?):Response<String>
}
