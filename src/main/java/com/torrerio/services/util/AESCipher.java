/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The encrypted bytes
 * become Base64 text in which +, / and = are swapped for -, _ and ., so the output never contains
 * those three characters. The constructor derives the 16-byte key and the optional IV once. Each
 * encrypt or decrypt call builds a fresh Cipher from them, so no cipher state carries over between
 * calls. decrypt reverses the character swap before decrypting.
 */
package com.torrerio.services.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES 加密算法 产生向量,用于对称解密
 */
public class AESCipher {

    /**
     * AES初始化向量大小，128位（16Byte）
     */
    private static final int blockSize = 16;
    /**
     * 加解密传输时所用的字符集 UTF-8
     */
    private static final String charsetName = "UTF8";

    /**
     * Both are set once in the constructor; ivSpec stays null when a null vector is passed.
     */
    private IvParameterSpec ivSpec = null;
    private SecretKeySpec keySpec = null;

    /**
     * 错误信息
     */
    private static final String initErrorMessage = "Could not initialize Cryptographer. ";

    /**
     * 默认向量值
     */
    private static final byte[] ivBytes = new byte[] { 1, 2, 3, 4, 5, 6, 7,
            8, 9, 10, 11, 12, 13, 14, 15, 16 };

    /**
     * Uses the class's built-in IV.
     */
    public AESCipher(String key) throws SecurityException {
        this(key, ivBytes);
    }

    /**
     * @param key 密钥
     * @param vector 向量值
     */
    public AESCipher(String key, byte[] vector) throws SecurityException {
        
        // getBytes without a charset uses the platform default, so a non-ASCII key can produce
        // different key bytes on platforms with different defaults.
        byte[] bytesKey = key.getBytes();
        
        byte[] bytesAesKey = new byte[blockSize];
        // AES串长度128，如串长度不够，全部补0，如果串长度大于128，截取多余部分
        System.arraycopy(bytesKey, 0, bytesAesKey, 0 , bytesKey.length<=blockSize ? bytesKey.length : blockSize);
        
        
        //生成向量
        if(vector != null){
            int len = vector.length;
            byte ivBytes[] = new byte[len];
            // The vector is copied, so later changes to the caller's array do not affect this
            // instance. Its length is not checked here. For AES/CBC, init rejects an IV that is
            // not 16 bytes, and that failure surfaces as a SecurityException from the cipher
            // factory methods.
            System.arraycopy(vector, 0, ivBytes, 0, vector.length);
            ivSpec = new IvParameterSpec(ivBytes, 0, len);
        }
        //生成秘钥
        keySpec = new SecretKeySpec(bytesAesKey, "AES");
    }

    /**
     * 根据密钥和向量生成Cipher对象
     * @return
     * @throws com.torrerio.services.util.SecurityException
     */
    private Cipher createEncryptCipher() throws SecurityException {
        // The four checked JCE exceptions from getInstance and init are all wrapped in a
        // SecurityException with the same message.
        Cipher cipher;
        try {
            // 参数分别代表 算法名称/加密模式/数据填充方式
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        } catch (NoSuchAlgorithmException ex) {
            throw new SecurityException(initErrorMessage, ex);
        } catch (NoSuchPaddingException ex) {
            throw new SecurityException(initErrorMessage, ex);
        } catch (InvalidKeyException ex) {
            throw new SecurityException(initErrorMessage, ex);
        } catch (InvalidAlgorithmParameterException ex) {
            throw new SecurityException(initErrorMessage, ex);
        }
        return cipher;
    }

    /**
     * 根据密钥和向量生成Cipher对象
     * @return
     * @throws com.torrerio.services.util.SecurityException
     */
    private Cipher createDecryptCipher() throws SecurityException {
        // Mirrors the encrypt factory but initialises in DECRYPT_MODE with the same key and IV,
        // which CBC decryption requires.
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        } catch (NoSuchAlgorithmException ex) {
            throw new SecurityException(initErrorMessage, ex);
        } catch (NoSuchPaddingException ex) {
            throw new SecurityException(initErrorMessage, ex);
        } catch (InvalidKeyException ex) {
            throw new SecurityException(initErrorMessage, ex);
        } catch (InvalidAlgorithmParameterException ex) {
            throw new SecurityException(initErrorMessage, ex);
        }
        return cipher;
    }

    /**
     * 解密文本
     * @param plain
     * @return
     * @throws com.torrerio.services.util.SecurityException
     * @throws java.io.UnsupportedEncodingException
     */
    public String decrypt(String plain) throws SecurityException, UnsupportedEncodingException {

        try {
            Cipher cipher = createDecryptCipher();
            // This check runs after the cipher is created and inside the try. Its
            // SecurityException is therefore caught below and rethrown with the "Could not
            // decrypt: " prefix.
            if (plain == null)
                throw new SecurityException("Decrypt string is null");
            // Undoes encrypt's character mapping before Base64 decoding, so "ab-_.." becomes
            // "ab+/==".
            plain = plain.replace('_', '/').replace('-', '+').replace('.', '=');
            byte[] bytes = cipher.doFinal(Base64.decodeBase64(plain.getBytes()));
            // Reads the decrypted bytes as UTF-8, matching the charset encrypt uses.
            return new String(bytes, charsetName);

        } catch (Exception ex) {
            // Every failure ends here as a SecurityException, including a wrong key, altered text
            // or bad padding.
            throw new SecurityException("Could not decrypt: " + ex.getMessage(), ex);
        }
    }

    /**
     * 加密文本
     * @param plain
     * @return
     * @throws com.torrerio.services.util.SecurityException
     * @throws java.io.UnsupportedEncodingException
     */
    public String encrypt(String plain) throws SecurityException, UnsupportedEncodingException {

        try {
            // Only the two doFinal exceptions are caught. A null plain raises
            // NullPointerException, and cipher setup errors arrive already wrapped.
            byte[] raw = createEncryptCipher().doFinal(plain.getBytes(charsetName));
            byte[] stringBytes = Base64.encodeBase64(raw);
            StringBuilder cipherText = new StringBuilder(stringBytes.length);
            // Base64 output is pure ASCII, so each byte maps to exactly one char.
            for (int i = 0; i < stringBytes.length; i++) {
                cipherText.append((char) stringBytes[i]);
            }
            String str = cipherText.toString();

            // None of the replacement characters occur in Base64 output, so the order of the three
            // replacements does not affect the result.
            return str.replace('+', '-').replace('/', '_').replace('=', '.');
        } catch (IllegalBlockSizeException ex) {
            throw new SecurityException("Could not encrypt.", ex);
        } catch (BadPaddingException ex) {
            throw new SecurityException("Could not encrypt.", ex);
        }
    }
}
