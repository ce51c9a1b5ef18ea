/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using a fixed IV and a
 * key made from the caller's string, with the ciphertext carried as Base64 text. encrypt turns
 * UTF-8 bytes into Base64 and decrypt reverses each step, so both sides must use the same key
 * string. Any failure is broadcast through GlobalTools with its own code and then rethrown as
 * ASRuntimeException.
 */
package com.c35.ptc.as.net;

import android.util.Base64;

import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.ASRuntimeException;
import com.c35.ptc.as.util.GlobalTools;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HttpTransportDESUtil {
	/** 向量 */
	private static final byte[] IVBYTE = "35AS$PTC".getBytes();

	/**
	 * DES解密
	 * 
	 * @param hexkey
	 *            密码私钥，用于解密
	 * @param secretdata
	 *            待接密的加密串
	 * @return 解密后的字符串
	 */
	public static String decrypt(String hexkey, String secretdata) {
		// A null or blank value or key skips decryption and returns secretdata unchanged, so a
		// caller can get the ciphertext or null back.
		if (secretdata != null && !"".equals(secretdata.trim())
				&& hexkey != null && !"".equals(hexkey.trim())) {
			try {
				byte[] buffer = Base64.decode(secretdata, Base64.DEFAULT);
				SecretKeySpec key = new SecretKeySpec(hexkey.getBytes(), "DES");
				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IVBYTE));
				byte[] result = cipher.doFinal(buffer);
				secretdata = new String(result, "utf-8");
			} catch (Exception e) {
				// The Context comes from AsApplication.getInstance(), which is null until the
				// Application has started or init was called.
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
						"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
						10029, e.toString());
				throw new ASRuntimeException(
						"decrypt (des) java code error !", e);
			}
		}
		return secretdata;
	}

	/**
	 * DES加密字符串
	 * 
	 * @param hexkey
	 *            加密私钥，长度不能够小于8位
	 * @param data
	 *            待加密字符串
	 * @return 加密后内容
	 */
	public static String encrypt(String hexkey, String data) {
		if (data != null && !"".equals(data.trim()) && hexkey != null
				&& !"".equals(hexkey.trim())) {
			try {
				SecretKeySpec key = new SecretKeySpec(hexkey.getBytes(), "DES");
				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				byte[] buffer = data.getBytes("utf-8");
				cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IVBYTE));
				byte[] result = cipher.doFinal(buffer);
				// Base64.DEFAULT wraps long output with line breaks and adds a trailing newline;
				// decrypt decodes with DEFAULT, which accepts them.
				data = Base64.encodeToString(result, Base64.DEFAULT);
			} catch (Exception e) {
				GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(),
						"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
						10028, e.toString());
				throw new ASRuntimeException(
						"encrypt (des) java code error !", e);
			}
		}

		return data;
	}
}
