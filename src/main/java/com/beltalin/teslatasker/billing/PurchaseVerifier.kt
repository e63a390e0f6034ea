/*
 * Verifies a signed purchase: it decodes the store key, initialises a SHA1withRSA verifier and
 * checks the decoded signature over the data's bytes. Any exception along the way yields false
 * rather than propagating.
 */
package com.beltalin.teslatasker.billing

import android.util.Base64
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a purchase's signature against the store's public key (base64 X.509, RSA, SHA1withRSA).
 * A key that doesn't decode, an empty input or a wrong signature all fail.
 */
object PurchaseVerifier {
    fun verify(base64PublicKey: String, signedData: String?, signature: String?): Boolean {
        // Null or empty data or signature fails before any key is decoded.
        if (signedData.isNullOrEmpty() || signature.isNullOrEmpty()) return false
        return try {
            val key = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)))
            Signature.getInstance("SHA1withRSA").run {
                initVerify(key)
                update(signedData.toByteArray())
                verify(Base64.decode(signature, Base64.DEFAULT))
            }
        } catch (e: Exception) {
            false
        }
    }
}
