/*
 * Encrypts and decrypts strings with DES, carrying ciphertext as Base64 text. The constructor
 * builds a key from the first 8 bytes of the salt and initialises two class-wide ciphers, so one
 * instance must be created before the static encode or decode is used, and each new instance
 * replaces the key for every caller. encode turns UTF-8 text into DES bytes then Base64; decode
 * reverses those steps.
 */
package com.c35.ptc.as.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 使用DES对字符串加密、解密，密文以Base64编码
 * 
 *
 */
public class EncryptMsg
{

    /**
     * Shared by all callers; encrypt and decrypt are synchronized on the class, as is the
     * constructor's assignment, so calls never overlap a cipher.
     */
    private static Cipher encryptCipher = null;
    private static Cipher decryptCipher = null;

    public EncryptMsg(String salt) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
        super();
        Key key = getKey(salt.getBytes());
        synchronized (EncryptMsg.class)
        {
            // "DES" alone leaves the mode and padding to the provider's default for that
            // algorithm.
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        }
    }

    public static String decode(String str)
            throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException
    {
        // Malformed Base64 input fails here, before decryption; wrong-key or damaged ciphertext
        // fails in doFinal with BadPaddingException.
        byte[] dec = Base64.decode(str, Base64.DEFAULT);

        byte[] b = decrypt(dec);
        return new String(b, "UTF-8");
    }

    private static synchronized byte[] decrypt(byte[] buff) throws BadPaddingException, IllegalBlockSizeException
    {
        byte[] result = decryptCipher.doFinal(buff);
        return result;
    }

    public static String encode(String str)
            throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException
    {
        byte[] dec = encrypt(str.getBytes("UTF-8"));
        // DEFAULT flags wrap the output with line breaks, which decode's DEFAULT parsing accepts.
        return Base64.encodeToString(dec, Base64.DEFAULT);
    }

    private static synchronized byte[] encrypt(byte[] buff) throws BadPaddingException, IllegalBlockSizeException
    {
        byte[] result = encryptCipher.doFinal(buff);
        return result;
    }

    // 取前8个字节作为DES密钥，不足部分补0
    private Key getKey(byte[] arrBTmp)
    {
        // Bytes past the salt's length stay zero, so a 3-byte salt gives three salt bytes and five
        // zeros, and any salt longer than 8 bytes is cut after byte 8.
        byte[] arrB = new byte[8];

        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++)
        {
            arrB[i] = arrBTmp[i];
        }

        Key key = new SecretKeySpec(arrB, "DES");

        return key;

    }

}
