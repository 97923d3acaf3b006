/*
 * Decrypts Base64 AES-CBC ciphertext into UTF-16LE text, using a key and IV derived from a
 * password and salt. generateKeyAndIVByPBKDF1 must run first, because decryptByAES reads the
 * lateinit key and iv fields and throws if either is unset.
 */
package com.dornelix.lib.data.password

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesUtil {
    companion object {
        private const val CHARSET_NAME = "UTF_16LE"
        private const val ALGORITHM = "AES"
        private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"

    }

    private lateinit var key: ByteArray
    private lateinit var iv: ByteArray

    // Derives a 32-byte key followed by a 16-byte IV from the password and salt
    fun generateKeyAndIVByPBKDF1(password: String, salt: ByteArray) {
        val passwordDeriveBytes = PasswordDeriveBytes(password, salt)
        key = passwordDeriveBytes.GetBytes(32)
        iv = passwordDeriveBytes.GetBytes(16)
    }

    fun decryptByAES(encryptText: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        val keySpec = SecretKeySpec(key, ALGORITHM)
        val ivSpec = IvParameterSpec(iv)
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

        val encryptedData = android.util.Base64.decode(encryptText, android.util.Base64.DEFAULT)
        // Removes the PKCS7 padding; a wrong key, a wrong IV or corrupted input usually fails here
        // with a padding exception.
        val decryptedData = cipher.doFinal(encryptedData)
        // The decrypted bytes are read as UTF-16LE, two bytes per character.
        return String(decryptedData, charset(CHARSET_NAME))
    }

    private fun byteArrayToHexString(byteArray: ByteArray): String {
        return byteArray.joinToString("") { "%02x".format(it) }
    }

}
