package com.bramelio.plugin.core.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 签名验证工具类，用于对数据的签名校验.
 */
public final class RsaSignatureVerifier {

    /**
     * 检验数据的签名是否正确.
     * 
     * @param inputData 待检验的数据
     * @param rsaSignatureBase64 数据对应的签名信息
     * @param rsaPublicKeyBase64 签名使用的公钥
     * 
     * @return 验证是否通过
     */
    public static boolean verifySignature(String inputData, String rsaSignatureBase64,
            String rsaPublicKeyBase64) {
        boolean result = false;

        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            // transform base-64 encoding to public key
            byte[] keybytes = Base64.decode(rsaPublicKeyBase64, 0);
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keybytes));
            // initialize the verify engine object
            Signature sign = Signature.getInstance("SHA1WithRSA");
            sign.initVerify(publicKey);
            // set the data to be calculated
            sign.update(inputData.getBytes("UTF-8"));
            
            // verify the signature
            result = sign.verify(Base64.decode(rsaSignatureBase64, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
