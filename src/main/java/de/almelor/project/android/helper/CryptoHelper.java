/*
 * Symmetric encryption helpers. Both encrypt methods build a cipher through cipher() and
 * Base64-encode the result without line breaks, and decrypt reverses the same steps, so text
 * encrypted here decrypts with the same key and IV. The pass-phrase variant derives its key by
 * hashing and then calls the key-and-IV variant.
 */
package de.almelor.project.android.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) over UTF-8 text, with Base64 text for the encrypted form.
 */
public class CryptoHelper {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /** Decrypts Base64 ciphertext; null when it cannot be decrypted with this key. */
    public static String decrypt(byte[] key, byte[] iv, String encrypted) {
        try {
            // The Base64 decode runs before doFinal. Malformed Base64 raises
            // IllegalArgumentException and a wrong key or broken padding raises
            // GeneralSecurityException; both give null.
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(encrypted, Base64.NO_WRAP)),
                    StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public static String encrypt(byte[] key, byte[] iv, String value) {
        try {
            // Unlike decrypt, a failure here throws. A key that is not 16, 24 or 32 bytes long, or
            // an IV that is not 16 bytes long, ends in an IllegalStateException rather than null.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(value.getBytes(StandardCharsets.UTF_8)),
                    Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Encrypts with a key derived from a pass phrase (SHA-256, first 16 bytes) and a zero IV. */
    public static String encrypt(String value, String passPhrase) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(passPhrase.getBytes(StandardCharsets.UTF_8));
            // Taking 16 bytes gives an AES-128 key; the remaining 16 bytes of the 32-byte digest
            // are dropped.
            byte[] key = new byte[16];
            System.arraycopy(digest, 0, key, 0, key.length);
            return encrypt(key, new byte[16], value);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
        // A new Cipher is made for each call, because a Cipher object holds state between init and
        // doFinal.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
