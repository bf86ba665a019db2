// Stand-in for the Tencent LiteAV SDK's com.tencent.liteav.basic.util.TXCCommonUtil: the MD5 helper
// the app names cache files with.
package com.tencent.liteav.basic.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class TXCCommonUtil {
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
