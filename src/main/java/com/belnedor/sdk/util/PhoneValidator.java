/*
 * Static regex checks for the account forms; each returns false for null before matching, and the
 * whole string must match.
 */
package com.belnedor.sdk.util;

/**
 * Checks what the user typed into the account forms.
 */
public class PhoneValidator {

    /** A phone number without its area code: 7 to 15 digits. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("\\d{7,15}");
    }

    /** 6-20 Chinese/English letters and digits, not digits only. */
    public static boolean isValidAccount(String account) {
        // The lookahead rejects input made only of digits, so 123456 fails while abc123 passes.
        return account != null && account.matches("(?!\\d+$)[\\u4e00-\\u9fa5A-Za-z0-9]{6,20}");
    }

    /** 6-20 printable characters without spaces. */
    public static boolean isValidPassword(String password) {
        // The range starts just after the space character, so "abc 123" fails.
        return password != null && password.matches("[\\x21-\\x7e]{6,20}");
    }
}
