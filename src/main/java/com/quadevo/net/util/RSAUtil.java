/*
 * Verifies a Base64 SHA1withRSA signature over the UTF-8 bytes of data, using a public key decoded
 * from a Base64 X.509 string. Any exception, including bad Base64, a bad key or null data, makes
 * it return false.
 */
package com.quadevo.net.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 银联支付结果验签（SHA1withRSA）
 */
public class RSAUtil {

	/** 银联签名公钥（X.509，Base64） */
	private static final String PUBLIC_KEY = "YOUR_UNIONPAY_PUBLIC_KEY";

	/**
	 * data 为原文，sign 为 Base64 签名，mode 为银联环境（"00" 生产）
	 */
	public static boolean verify(String data, String sign, String mode) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			signature.update(data.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
