/*
 * Each call decodes the Base64 key again through publicKey, then either checks a signature or
 * encrypts, and the encrypted output is Base64-encoded on one line. verify reports every error as
 * false, while encryptByPublicKey lets errors propagate to the caller.
 */
package com.galrenex.leto.game.base.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with an X.509 public key given in Base64: SHA256withRSA signatures (Base64) and
 * PKCS#1 encryption.
 */
public class RSAUtils {

    private static PublicKey publicKey(String key) throws Exception {
        // Base64.DEFAULT decoding accepts key text that contains line breaks.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
    }

    /**
     * False for a bad signature or key, never throws.
     */
    public static boolean verify(byte[] data, String publicKey, String sign) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey(publicKey));
            signature.update(data);
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * PKCS#1 padding limits the data to the key length in bytes minus 11, e.g. 245 bytes for a
     * 2048-bit key. Longer input throws.
     */
    public static String encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey(publicKey));
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }
}
