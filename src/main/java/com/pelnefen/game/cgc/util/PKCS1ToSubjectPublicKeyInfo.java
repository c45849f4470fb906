/*
 * Parses a DER-encoded PKCS#1 RSA public key with Bouncy Castle, then rebuilds it through the
 * platform KeyFactory from its modulus and exponent. Any parse failure is thrown on to the caller.
 */
package com.pelnefen.game.cgc.util;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

/**
 * Reads a PKCS#1 RSAPublicKey (modulus, exponent) as a Java key.
 */
public class PKCS1ToSubjectPublicKeyInfo {
    public static RSAPublicKey decodePKCS1PublicKey(byte[] pkcs1) throws Exception {
        org.bouncycastle.asn1.pkcs.RSAPublicKey key = org.bouncycastle.asn1.pkcs.RSAPublicKey.getInstance(pkcs1);
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent()));
    }
}
