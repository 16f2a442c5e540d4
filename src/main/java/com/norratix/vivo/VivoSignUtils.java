/*
 * Builds the MD5 signature for vivo order parameters; md5 serves both for the key hash and for the
 * final hash.
 */
package com.norratix.vivo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * vivo订单签名：除signature、signMethod外的非空参数按名称排序，以name=value用&连接，
 * 再接上&和appKey的MD5，整体取MD5（小写十六进制）。
 */
public class VivoSignUtils {

    public static String getVivoSign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order, so {b=2, a=1} becomes "a=1&b=2&"
        // whatever map type the caller passes; a null key would throw.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key.equals("signature") || key.equals("signMethod") || value == null || value.isEmpty()) {
                continue;
            }
            sb.append(key).append('=').append(value).append('&');
        }
        sb.append(md5(appKey));
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so every byte gives two digits and a 16-byte digest
                // gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must support MD5, so this branch only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
