/*
 * Computes a digest of a string's UTF-8 bytes with any MessageDigest algorithm named by the caller
 * and returns it as upper-case hex.
 */
package com.attribute.camathan;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Checker {

    /** The text's digest by the named algorithm, as upper-case hex. */
    public static String getHash(String text, String algorithm) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Each byte, negative ones included, gives two digits: byte -1 prints as FF, so a
                // 16-byte digest becomes 32 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name comes out as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}
