/*
 * Encrypts and decrypts strings with AES, carrying the ciphertext as standard Base64. Both
 * directions build their Cipher through cipher(), so the key derivation always matches.
 */
package cn.wl01.goods.cm.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/ECB/PKCS5Padding；密钥取 UTF-8(key) 前 16 字节（不足补 0），密文为标准 Base64
 */
public class AES {

	public static String encrypt(String text, String key) throws Exception {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key)
				.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	/** 非密文时抛出异常 */
	public static String decrypt(String text, String key) throws Exception {
		// Text that is not Base64 makes decode throw IllegalArgumentException, and a wrong key or
		// truncated data makes doFinal throw, so callers must catch these.
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text)),
				StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// Arrays.copyOf cuts the UTF-8 bytes to exactly 16, so a 20-byte key keeps only its first
		// 16 bytes.
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
		return cipher;
	}
}
