package com.dornelix.lib.data.password

import com.dornelix.lib.data.Configs
import com.dornelix.lib.data.api.usms.USMSApi
import com.dornelix.lib.data.model.usms.GetEncryptStore
import com.dornelix.lib.data.remote.RetrofitInstance
import com.dornelix.lib.data.repository.USMSRepositoryImpl
import com.dornelix.lib.data.util.log.DlogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Checks a password against the store's password that the licence server keeps encrypted.
 */
class PasswordManager {

    companion object {
        private const val TAG = "PasswordManager"

        /**
         * The password and salt of the licence server's AES key. The first commit does not hold
         * them and none is made up here: until they are supplied, every check ends in onException.
         */
        private val AES_PASSWORD: String? = null
        private val AES_SALT: ByteArray? = null
    }

    /**
     * No-ops until registerCheckPasswordCallback is called; each registration replaces all three.
     */
    private var onSuccess: () -> Unit = {}
    private var onIncorrect: () -> Unit = {}
    private var onException: (String) -> Unit = {}

    fun registerCheckPasswordCallback(onSuccess: () -> Unit, onIncorrect: () -> Unit, onException: (String) -> Unit) {
        this.onSuccess = onSuccess
        this.onIncorrect = onIncorrect
        this.onException = onException
    }

    /**
     * Asks /api/license/GetEncryptStore for the company's encrypted password, decrypts it and
     * compares it with the input. The callbacks run on the main thread.
     */
    fun startCheckPassword(password: String, companyId: String) {
        // Each call starts its own scope, which nothing cancels. The callbacks are read when the
        // result arrives, so a registration made meanwhile receives it.
        CoroutineScope(Dispatchers.Main).launch {
            val api = RetrofitInstance.create(Configs.USMS_API_URL, USMSApi::class.java, Configs.USMS_TIMEOUT)
            // Any failure of the call or of decrypt, including a missing key or salt, goes to
            // onFailure. Only an exact match with the input runs onSuccess; any other text runs
            // onIncorrect.
            USMSRepositoryImpl(api).getEncryptStoreCall(GetEncryptStore(companyId))
                .mapCatching { decrypt(it) }
                .onSuccess { if (it == password) onSuccess() else onIncorrect() }
                .onFailure {
                    DlogUtil.e(TAG, "비밀번호 확인 실패", it)
                    // The message can be null; the throwable's toString is passed then.
                    onException(it.message ?: it.toString())
                }
        }
    }

    private fun decrypt(encryptText: String): String = AesUtil().run {
        generateKeyAndIVByPBKDF1(checkNotNull(AES_PASSWORD) { "No AES key" }, checkNotNull(AES_SALT) { "No AES salt" })
        decryptByAES(encryptText)
    }
}
