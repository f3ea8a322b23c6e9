package com.nordavo.laybay.ccavenue;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Helpers for the payment screen.
 */
public class ServiceUtility {

    /* Gives "" for null, else the value itself. */
    public static Object chkNull(Object pData) {
        return pData == null ? "" : pData;
    }

    /* RSA/ECB/PKCS1Padding with the base64 X.509 public key text; the result is base64 without line breaks. */
    public static String encrypt(String plainText, String key) throws Exception {
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
