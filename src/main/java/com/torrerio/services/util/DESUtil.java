/*
 * Encrypts and decrypts byte arrays with DES in ECB mode and PKCS5 padding. Both directions go
 * through doFinal.
 */
package com.torrerio.services.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密与解密（ECB 模式，PKCS5 填充），密钥取前 8 个字节。
 */
public final class DESUtil {

    private static final String ALGORITHM = "DES";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private DESUtil() {
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        return doFinal(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        return doFinal(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] doFinal(int mode, byte[] data, byte[] key) throws GeneralSecurityException {
        // A new key and Cipher are built on every call, so no cipher state carries over.
        // DESKeySpec reads the first 8 bytes of key and throws InvalidKeyException when fewer are
        // given.
        SecretKey secretKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(key));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, secretKey);
        // Padding always adds 1 to 8 bytes, so a 10-byte input encrypts to 16 bytes and an 8-byte
        // input to 16.
        return cipher.doFinal(data);
    }
}
