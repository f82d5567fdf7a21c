/*
 * decrypt Base64-decodes the text, decrypts it with AES in ECB mode with PKCS5 padding, and reads
 * the result as UTF-8. Any exception along the way, including one from the cipher setup, yields
 * "".
 */
package com.tb.tb_lib.utils;

import com.tb.tb_lib.bean.Constant;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the data of the server's answers: Base64 text of AES with Constant.aesKey.
 */
public class DecryptUtils {
    /**
     * "" when the text is empty or can't be read.
     */
    public static String decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES takes a key of 16, 24 or 32 bytes, so a changed Constant.aesKey must keep one of
            // these UTF-8 lengths, or every call returns "".
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Constant.aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
