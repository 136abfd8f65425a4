package com.quadevo.net.util;

import android.app.Application;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RSAUtilTest {
	/** The private half of RSAUtil's public key, standing in for the payment provider. */
	private static final String PROVIDER_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAJIjAUK/hbwWUKfZw80vS0bQns1xdCrQ43B1iMyDf6qoun9O2JqszAYEDSKr0zVX5VtGV6rPkF266oGKCatYKJOxs7XGo0oWeHMdzvRPmqb5MAw+3RpDvl4YlHI6dFdzK+P02+PL1Q7d+EyYWBNt9qBGoXStVzBQ3sJfuoxr5yinAgMBAAECgYALePYLYG/GUVYppz3o6NKXD5+37zU4e0evt3py28v1AOQLRIxasEAgJMdHNogRQwI9hSsyvLLPuPHaE5Uov3YH63geUKYpAgzRzzJSYHOhRLBv6hWMRRelDsoP/ri5tdd0zrjGS6Qz8tLmgXacDrWWAOF/fjEHGM+LIxM4UGx5yQJBAOUfI8/IPCltT8+IZqlZVTvkNN3OcBX94tC3OjhW4DpoyuRC/PNxNlGHeaeSEKJJp5WYG+yHKo/wNRIcIPayU3UCQQCjR7TOR7DraPyYDwux/1r6dlqDRGJ/KJ2Xa29mCola1l8Qa0YPP0t8bSziFuPUsw5cxduHtyEthQUWXukP9hQrAkBnu1R0Uvxh6RqUI/YOv+Il7mi87ySx4DMbOYlDTpnP9/e7plRtRxlHiiVa53decihMQwSJbpyndCIi49dMuWmtAkAx0YMdHUqhyRqo2o5a9OqxWMMtIgRbf+z1clY+8CAQky/WNqTdqhZCFJ2JLiq9jxRmwgfFVN7OoLN4q+S4dgCZAkBB4ShIZzeyIQERB/u1w4/+OdRA/ooD3pwNwWAoQNopFYqgF6S8bNN7GXEXw+aQRPwY6J6plgN3XJhPFNAd5pKE";

	@Test
	public void verifyAcceptsOnlyTheProvidersSignatureOfTheSameData() throws Exception {
		String data = "{\"orderId\":\"20160101\",\"txnAmt\":\"100\"}";
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PROVIDER_KEY))));
		signer.update(data.getBytes("UTF-8"));
		String sign = Base64.getEncoder().encodeToString(signer.sign());

		assertTrue(RSAUtil.verify(data, sign, "00"));
		assertFalse(RSAUtil.verify(data.replace("100", "1"), sign, "00"));
		assertFalse(RSAUtil.verify(data, sign.substring(4), "00"));
	}
}
