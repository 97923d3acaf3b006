/*
 * Implements USMSRepository over USMSApi by mapping each Retrofit Response into a Result. A 2xx
 * status with a non-null body succeeds. A null body fails with "No data", and any other status
 * fails with "Error <code>". An exception thrown by the call is returned as the failure.
 */
package com.dornelix.lib.data.repository

import com.dornelix.lib.data.api.usms.USMSApi
import com.dornelix.lib.data.model.usms.GetEncryptStore
import com.dornelix.lib.data.model.usms.GetLastSWVersionRequest
import com.dornelix.lib.data.model.usms.LastSWVersion
import com.dornelix.lib.data.util.log.DlogUtil

class USMSRepositoryImpl(private val api: USMSApi) : USMSRepository {

    companion object {
        private const val TAG = "USMSRepositoryImpl"
    }

    override suspend fun getLastSWVersion(getLastSWVersionRequest: GetLastSWVersionRequest?): Result<LastSWVersion> {
        try {
            // The nullable request goes to the API unchanged; no null check happens here.
            val response = api.getLastSWVersion(getLastSWVersionRequest)
            return if (response.isSuccessful) {
                val result = response.body()
                // A 2xx response such as 204 can carry no body, which lands here as a failure.
                if (result != null) {
                    Result.success(result)
                } else {
                    Result.failure(Exception("No data"))
                }
            } else {
                // For example, HTTP 404 becomes "Error 404"; the error body is not read.
                Result.failure(Exception("Error ${response.code()}"))
            }
        }catch (e: Exception){
            // Only this method logs before returning the failure; getEncryptStoreCall returns it
            // without logging.
            DlogUtil.e(TAG, "getLastSWVersion 실패", e)
            return Result.failure(e)
        }
    }

    override suspend fun getEncryptStoreCall(getEncryptStore: GetEncryptStore?): Result<String> {
        try{
            val response = api.getEncryptStoreCall(getEncryptStore)
            return if (response.isSuccessful) {
                val result = response.body()
                if (result != null){
                    Result.success(result)
                }else{
                    Result.failure(Exception("No data"))
                }
            }else {
                Result.failure(Exception("Error ${response.code()}"))
            }
        }catch (e: Exception){
            return Result.failure(e)
        }
    }
}
