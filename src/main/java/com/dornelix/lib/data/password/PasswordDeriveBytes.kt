package com.dornelix.lib.data.password

import java.security.MessageDigest

/**
 * PBKDF1-style key derivation of .NET's PasswordDeriveBytes with SHA-1 and 100 iterations. The base
 * value is SHA-1 applied 99 times to the UTF-8 password followed by the salt; the output is
 * SHA-1(base), then SHA-1("1" + base), SHA-1("2" + base), ... as one stream that successive
 * GetBytes calls continue (32 bytes for the key, then 16 for the IV).
 */
class PasswordDeriveBytes(password: String, salt: ByteArray) {

    companion object {
        private const val ITERATIONS = 100
    }

    private val baseValue: ByteArray
    private var buffered = ByteArray(0)
    private var blockNumber = 0

    init {
        var hash = sha1(password.toByteArray(Charsets.UTF_8) + salt)
        // The hash in the initialiser is the first of 99 rounds, hence ITERATIONS - 2 more.
        repeat(ITERATIONS - 2) { hash = sha1(hash) }
        baseValue = hash
    }

    fun GetBytes(count: Int): ByteArray {
        while (buffered.size < count) {
            // Block 0 has no prefix; block n is prefixed with n in decimal.
            val prefix = if (blockNumber == 0) "" else blockNumber.toString()
            buffered += sha1(prefix.toByteArray(Charsets.US_ASCII) + baseValue)
            blockNumber++
        }
        // GetBytes(32) hashes blocks 0 and 1 (40 bytes) and keeps 8; a following GetBytes(16) adds
        // block 2 (28 bytes), returns 16 and keeps 12.
        return buffered.copyOfRange(0, count).also { buffered = buffered.copyOfRange(count, buffered.size) }
    }

    private fun sha1(bytes: ByteArray): ByteArray = MessageDigest.getInstance("SHA-1").digest(bytes)
}
