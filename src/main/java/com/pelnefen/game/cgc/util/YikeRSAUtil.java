/*
 * RSA-encrypts request JSON for YikeApiUtil with one of two embedded public keys. One key is built
 * from a decimal modulus and exponent, the other from a Base64 string. Both encrypt methods split
 * the input into chunks sized from the key's modulus and encrypt each chunk with PKCS#1 v1.5
 * padding. They differ in output: one returns Base64 of the joined ciphertext, the other joins
 * RSA.bcd2Str text. Any failure returns "" instead of throwing, and keys are rebuilt on every
 * call.
 */
package com.pelnefen.game.cgc.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class YikeRSAUtil {

    private final static String modulus = "96000657020872352073423809228985620431926762229501523394410953116565356116714261182751241261576127474662561749782200443511168553226222412730474428379898739601974587581297914112712577273456909661522113439078410745724417499733733538883000079907534941034507863894262732410037831822942433712811261434498891122507";
    private final static String public_exponent = "65537";

    /**
     * Builds the key from the two decimal strings through KeyFactory; any exception is printed and
     * null is returned.
     */
    private static RSAPublicKey getPublicKey() {
        RSAPublicKey publicKey = null;
        try {
            BigInteger b1 = new BigInteger(modulus);
            BigInteger b2 = new BigInteger(public_exponent);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(b1, b2);
            publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publicKey;
    }

    public static RSAPublicKey getServerApiPubliKey() {
        try {
            String pub = "MIGJAoGBAMMYNGHZ2FI/lMC5s9eNB7kgZh6zkn2FmJe/SAN/lItZ2mhQvYsS/vZ3\n" +
                    "CzKBKUdT3jUrf5mSue+fuxZsSiEp/tqJpPonCguaORW6nb4kpj/b6EIAI55/hcBt\n" +
                    "2XH51fs9kK+Kuwvk3+n8srJu2yOaxDCUCYnpeo5E2kaIF38WCjRNAgMBAAE=";
            // Any Throwable while decoding yields null, which encryptByServerPublicKey turns into
            // "".
            return PKCS1ToSubjectPublicKeyInfo.decodePKCS1PublicKey(Base64.decode(pub, Base64.DEFAULT));
        } catch (Throwable t) {
        }
        return null;
    }

    public static String encryptByServerPublicKey(String data) {
        try {
            RSAPublicKey sPublicKey = getServerApiPubliKey();
            if (sPublicKey != null) {
                Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, sPublicKey);
                // Chunk length is bitLength / 24 - 11 characters; for a 1024-bit modulus this is
                // 42 - 11 = 31.
                String[] datas = RSA.splitString(data, sPublicKey.getModulus().bitLength() / 24 - 11);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                for (String part : datas) {
                    // Each chunk is encrypted separately and the ciphertext blocks are appended in
                    // order.
                    byteArrayOutputStream.write(cipher.doFinal(part.getBytes()));
                }
                byte[] encryptedBytes = byteArrayOutputStream.toByteArray();
                return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public static String encryptByPublicKey(String data) {
        try {
            RSAPublicKey publicKey = getPublicKey();
            if (publicKey != null) {
                Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                String[] datas = RSA.splitString(data, publicKey.getModulus().bitLength() / 24 - 11);
                StringBuilder sb = new StringBuilder();
                for (String s : datas) {
                    // Each encrypted block is converted with RSA.bcd2Str and appended, so the
                    // result is one string with no separators.
                    sb.append(RSA.bcd2Str(cipher.doFinal(s.getBytes())));
                }
                return sb.toString();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }
}
