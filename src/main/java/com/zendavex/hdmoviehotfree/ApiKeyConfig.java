/*
 * Supplies the fixed API key string that each request sends.
 */
package com.zendavex.hdmoviehotfree;

/**
 * The key that every API request carries; the server refuses a request without it.
 */
public class ApiKeyConfig {
    public static String getKey() {
        return "hdmovie-7f3a9c";
    }
}
