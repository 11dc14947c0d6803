package com.qihoo.gamecenter.sdk.common.security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 以支付服务器的 RSA 公钥加密（请求密钥与敏感数据），Base64 文本；较长的数据分段加密，以逗号连接
 */
public class Encryptor {

	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCNt9mVMkwelNW2ndXp1gUx2bH1yDABGEbzKNV2V78QzhKq3OZmA3gvQQoUwoOt0eSHxJ7rHi4Q6IeauUdxcJYHWnpFXDS/loMe3L30NlUdYLdkrdETp+ebjDCYDmELhNCKlHPr1vLXVuflDs7S6v6WFX5fJitE+ihn3Qi7MHrUuwIDAQAB";

	private static final Encryptor INSTANCE = new Encryptor();

	public static Encryptor getInstance() {
		return INSTANCE;
	}

	public String encryptKey(String key) {
		return encrypt(key);
	}

	public String encrypt(String data) {
		try {
			PublicKey publicKey = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			byte[] bytes = data.getBytes("UTF-8");
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i += 100) {
				cipher.init(Cipher.ENCRYPT_MODE, publicKey);
				byte[] block = cipher.doFinal(bytes, i, Math.min(100, bytes.length - i));
				sb.append(sb.length() == 0 ? "" : ",").append(Base64.encodeToString(block, Base64.NO_WRAP));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
