/*
 * Supplies the host name for API requests as a fixed value.
 */
package com.zendavex.hdmoviehotfree;

/**
 * The host name that every API request carries.
 */
public class ApiHostConfig {
    public static String getHost() {
        return "localhost";
    }
}
