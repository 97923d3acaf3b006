/*
 * Declares two suspend lookups, a latest software version and an encrypted store string, each
 * taking a nullable request and returning a Result.
 */
package com.dornelix.lib.data.repository

import com.dornelix.lib.data.model.usms.GetEncryptStore
import com.dornelix.lib.data.model.usms.GetLastSWVersionRequest
import com.dornelix.lib.data.model.usms.LastSWVersion

interface USMSRepository {

    suspend fun getLastSWVersion(getLastSWVersionRequest: GetLastSWVersionRequest?): Result<LastSWVersion>
    suspend fun getEncryptStoreCall(getEncryptStore: GetEncryptStore?): Result<String>
}
