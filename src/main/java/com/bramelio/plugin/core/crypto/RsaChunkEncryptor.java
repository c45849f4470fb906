/*
 * Encrypts a byte array with an RSA public key given as Base64 X.509 data. The input is split into
 * chunks small enough for one PKCS#1 v1.5 block each, and each chunk is encrypted separately. The
 * ciphertext blocks are joined and returned Base64-encoded, or null if any step throws.
 */
package com.bramelio.plugin.core.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA分段加密工具类.
 */
public final class RsaChunkEncryptor {

    private static String transformation = "RSA/ECB/PKCS1Padding";
    private static int keySize = 2048;
    private static int paddingSize = 11;
    /**
     * 2048 / 8 = 256 bytes of ciphertext per block; the public key passed in must be 2048-bit for
     * these sizes to match.
     */
    private static int blockSize = keySize / 8;
    /**
     * PKCS#1 v1.5 padding takes 11 bytes, leaving 256 - 11 = 245 plaintext bytes per block.
     */
    private static int maxEncryptBlock = blockSize - paddingSize;

    /**
     * 用公钥加密<br>
     * 每次对最大为245bytes的内容进行加密<br>
     * 每段加密后为256bytes<br>
     */
    public static String encryptByPublicKey(String rsaPublicKeyBase64, byte[] input) {
        int blockCount;
        // Ceiling division: 500 input bytes give 2 full blocks plus 10 left over, so 3 blocks and
        // a 768-byte buffer; empty input gives 0 blocks and the loop never runs.
        blockCount = input.length / maxEncryptBlock;
        int remainder = input.length % maxEncryptBlock;
        if (remainder != 0) {
            blockCount += 1;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(blockCount * blockSize);

        try {

            Cipher cipher = Cipher.getInstance(transformation);

            // 得到公钥对象
            byte[] publicBytes = Base64.decode(rsaPublicKeyBase64, 0);

            // 初始化公钥
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            Key pubKey = keyFactory.generatePublic(keySpec);
            // 设置其为加密模式并初始化该加密对象
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            // 对数据进行加密
            // 循环对数据分段进行加密
            for (int offSet = 0; offSet < input.length; offSet += maxEncryptBlock) {
                // 剩余字节数
                int remaining = input.length - offSet;
                // 对数据分段加密
                byte[] encryptedBlock = null;
                if (remaining > maxEncryptBlock) {
                    // doFinal returns the cipher to its initialized state after each call, so one
                    // init serves every chunk.
                    encryptedBlock = cipher.doFinal(input, offSet, maxEncryptBlock);
                } else {
                    encryptedBlock = cipher.doFinal(input, offSet, remaining);
                }
                // 写入分段加密的数据到输出流中
                outputStream.write(encryptedBlock);
            }

            // Flag 0 is Base64.DEFAULT, which wraps long output with line breaks.
            return Base64.encodeToString(outputStream.toByteArray(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            // 若加密过程中发生异常，返回null
            return null;
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
