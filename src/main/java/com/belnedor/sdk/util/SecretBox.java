/*
 * Wraps AES/GCM with one Keystore key: seal encrypts and Base64-encodes, open decodes and
 * decrypts, and both go through key(), which makes the key on first use and reuses it after that.
 * Every failure becomes a null return, so callers only ever get text or null.
 */
package com.belnedor.sdk.util;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Seals the secrets kept in the SharedPreferences "abc" (the saved passwords and sign-in tokens)
 * with an AES key that stays in the Android Keystore, and opens them again: Base64 of the 12-byte
 * IV and the AES/GCM ciphertext. Below API 23 there is no such key: nothing is sealed, so nothing
 * is kept and the player types the password again. A value that does not open (written in plain
 * text by an older version, or its key gone) opens as null.
 */
public class SecretBox {

    /**
     * The alias key() uses to find or create the key; with a different alias a new key is made,
     * and every value stored before opens as null.
     */
    private static final String KEY_ALIAS = "game_sdk_prefs";

    public static String seal(String plain) {
        if (plain == null || Build.VERSION.SDK_INT < 23) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed in: the Keystore key picks a random one, and getIV reads it so it
            // can be stored in front of the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(plain.getBytes("UTF-8"));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            // The layout is the IV, then the ciphertext with its 16-byte tag: "secret9" gives 12 +
            // 7 + 16 = 35 bytes, which is 48 Base64 characters.
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String open(String stored) {
        if (stored == null || Build.VERSION.SDK_INT < 23) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are read back as the IV, with a 128-bit tag, matching what seal
            // writes. Input under 12 bytes, bad Base64 or a failed tag check all end in the catch.
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKey key() throws Exception {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        if (store.containsAlias(KEY_ALIAS)) {
            return (SecretKey) store.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
