/*
 * Null-or-zero-length check; a string of spaces counts as not empty.
 */
package com.belnedor.sdk.util;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
