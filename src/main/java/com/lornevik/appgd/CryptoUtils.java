package com.lornevik.appgd;

public abstract class CryptoUtils {

    /**
     * Upper-case hex of each byte, joined by colons, e.g. "AB:CD:01".
     */
    public static String toHexStringWithColons(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(':');
            }
            builder.append(String.format("%02X", bytes[i]));
        }
        return builder.toString();
    }
}
