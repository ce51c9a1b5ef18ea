package com.c35.ptc.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密、解密数据库中保存的字段
 * 
 * The same text always gives the same cipher text (AES/ECB/PKCS5Padding with a fixed key), so
 * a WHERE clause can match a column against encrypt(value). The result is upper-case hex: it
 * holds no quote and can be put into an SQL literal. null stays null.
 */
public class AesUtil {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/** 128 bit key */
	private static final byte[] KEY = { 0x33, 0x35, 0x41, 0x53, 0x2d, 0x64, 0x62, 0x2d, 0x66, 0x69, 0x65, 0x6c, 0x64,
			0x2d, 0x6b, 0x31 };

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String encrypt(String plain) {
		if (plain == null) {
			return null;
		}
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8"));
			char[] out = new char[data.length * 2];
			for (int i = 0; i < data.length; i++) {
				out[i * 2] = HEX[(data[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[data[i] & 0x0f];
			}
			return new String(out);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String hex) {
		if (hex == null) {
			return null;
		}
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("not an encrypted value: " + hex);
		}
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			int hi = Character.digit(hex.charAt(i * 2), 16);
			int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not an encrypted value: " + hex);
			}
			data[i] = (byte) ((hi << 4) | lo);
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), "UTF-8");
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("not an encrypted value: " + hex, e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cipher cipher(int mode) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher;
	}
}
