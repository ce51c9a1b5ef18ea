/*
 * Generates RSA key pairs as Base64 strings and encrypts or decrypts UTF-8 text with a
 * Base64-encoded RSA key. An instance creates one fresh pair at construction and only exposes its
 * two strings; the four static methods take a key string and data and do not depend on any
 * instance. Text encrypted with one half of a pair decrypts with the other half. In the static
 * methods, failures inside the try are broadcast with a method-specific exception code and surface
 * as a null return.
 */
package com.c35.ptc.as.util;

import android.util.Base64;

import com.c35.ptc.as.global.AsApplication;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class KeyPairUtil {
    public static final String SEED = "www.vendor.example/ippush";
    private String privateKey;
    private String publicKey;

    /**
     * Keys are 1024-bit, and Base64.DEFAULT inserts line breaks into both strings. If RSA is
     * unavailable, both fields stay null and the getters return null.
     */
    public KeyPairUtil() {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            SecureRandom secureRandom = new SecureRandom();
            keyPairGenerator.initialize(1024, secureRandom);
            KeyPair keyPair = keyPairGenerator.genKeyPair();
            privateKey = Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.DEFAULT);
            publicKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
					"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
					10055, e.toString());
        }

    }

    /**
     * Expects key as a Base64 PKCS#8 private key and data as Base64 ciphertext, and returns the
     * decrypted UTF-8 text. Null or whitespace-only data is returned unchanged, so a null result
     * can mean either null input or a failure.
     */
    public static String decryptByPriKey(String key,
            String data) {
        if ((data != null) && (!"".equals(data.trim()))) {
            try {
                PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
                        Base64.decode(key, Base64.DEFAULT));
                KeyFactory keyFactory = KeyFactory
                        .getInstance("RSA");
                PrivateKey privateKey = keyFactory
                        .generatePrivate(keySpec);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                byte[] bytes = cipher.doFinal(Base64.decode(data,
                        Base64.DEFAULT));
                data = new String(bytes, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
    					"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
    					10059, e.toString());
                data = null;
            }
        }
        return data;
    }

    /**
     * Mirror of decryptByPriKey for a Base64 X.509 public key, used to read data encrypted with
     * the matching private key; a wrong key, bad Base64 or corrupt padding all end in the catch
     * and return null.
     */
    public static String decryptByPubKey(String key,
            String data) {
        if ((data != null) && (!"".equals(data.trim()))) {
            try {
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
                        Base64.decode(key, Base64.DEFAULT));
                KeyFactory keyFactory = KeyFactory
                        .getInstance("RSA");
                PublicKey publicKey = keyFactory
                        .generatePublic(keySpec);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                byte[] bytes = cipher.doFinal(Base64.decode(data,
                        Base64.DEFAULT));
                data = new String(bytes, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
		   			"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
		   			10057, e.toString());
                data = null;
            }
        }
        return data;
    }

    /**
     * Encrypts UTF-8 text with a Base64 PKCS#8 private key and returns Base64 ciphertext. PKCS#1
     * padding takes 11 bytes, so with a 1024-bit key like the ones this class generates (a
     * 128-byte block) the input may be at most 117 UTF-8 bytes; longer text throws inside doFinal
     * and the method returns null.
     */
    public static String encryptByPriKey(String key,
            String data) {
        if ((data != null) && (!"".equals(data.trim()))) {
            try {
                PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
                        Base64.decode(key, Base64.DEFAULT));
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PrivateKey privateKey = keyFactory
                        .generatePrivate(keySpec);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, privateKey);
                byte[] bytes = cipher.doFinal(data
                        .getBytes("utf-8"));
                // A 128-byte block encodes to 172 Base64 characters, split into lines by DEFAULT.
                data = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
		   			"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
		   			10056,
		   			e.toString());
                data = null;
            }
        }
        return data;
    }

    /**
     * Same as encryptByPriKey but with a Base64 X.509 public key; the result can be read by
     * decryptByPriKey with the matching private key. Null or blank data comes back unchanged.
     */
    public static String encryptByPubKey(String key,
            String data) {
        if ((data != null) && (!"".equals(data.trim()))) {
            try {
                X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
                        Base64.decode(key, Base64.DEFAULT));
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PublicKey publicKey = keyFactory.generatePublic(keySpec);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                byte[] bytes = cipher.doFinal(data
                        .getBytes("utf-8"));
                data = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
		   			"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
		   			10058,
		   			e.toString());
                data = null;
            }
        }
        return data;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
