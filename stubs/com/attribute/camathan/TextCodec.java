// Stand-in: the app's string hiding. It is no decoder: the string resources are kept in plain form,
// so the text comes back as given.
package com.attribute.camathan;

public class TextCodec {
    public static String decode(String text, String key) {
        return text;
    }
}
