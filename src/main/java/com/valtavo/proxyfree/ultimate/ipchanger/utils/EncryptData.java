package com.valtavo.proxyfree.ultimate.ipchanger.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the OpenVPN configs that the app's server sends: Base64 text of the config encrypted with
 * AES (ECB, PKCS5 padding) under the app's key.
 */
public class EncryptData {
    public static final String KEY = "Vt6pQx2LmZ8rKc4N";

    /**
     * Returns the config text, or "" when the data does not open with the app's key.
     */
    public String decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is 16 UTF-8 bytes, which selects AES-128; a key of another length fails init
            // and the method returns "".
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // Bad Base64 raises IllegalArgumentException, and a wrong key or bad padding raises
            // GeneralSecurityException; both end as "".
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e("EncryptData", "decrypt: " + e);
            return "";
        }
    }
}
