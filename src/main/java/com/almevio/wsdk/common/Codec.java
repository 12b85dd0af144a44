package com.almevio.wsdk.common;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Request and reply body encoding: Base64 of the UTF-8 text.
 */
public class Codec {

    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Gives "" for a body that is empty or not Base64.
     */
    public static String decode(String body) {
        try {
            return new String(Base64.getDecoder().decode(body.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
