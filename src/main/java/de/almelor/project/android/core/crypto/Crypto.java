/*
 * Holds the key and IV as hex text and turns them into bytes on each call. encrypt passes both to
 * CryptoHelper, and getToken reads the stored token preference.
 */
package de.almelor.project.android.core.crypto;

import app.core.AppContext;

import de.almelor.project.android.helper.CryptoHelper;

/**
 * The app's key material, shared with its backend, which encrypts secrets it sends (such as demo
 * passwords) with it.
 */
public class Crypto {
    private static final String KEY = "6b56967c517036e21dd2135eab3297e0";
    private static final String IV = "5ef45be7e3848b5002d9f8a5caefed30";

    public static byte[] getKey() {
        return hex(KEY);
    }

    public static byte[] getIv() {
        return hex(IV);
    }

    /** The session token of the signed-in user. */
    public static String getToken() {
        return AppContext.getPreferences().getString("token", null);
    }

    public static String encrypt(String value) {
        return CryptoHelper.encrypt(getKey(), getIv(), value);
    }

    private static byte[] hex(String text) {
        // Two hex characters make one byte: "0aff" gives {10, -1}, because 0xff is 255 and the
        // cast to byte wraps it to -1.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
