// Stand-in for the app's backend, used by the Robolectric tests and the launcher: encrypts the demo
// users' passwords the way the app expects to decrypt them.
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding with the app's fixed key and IV, Base64 without line breaks. */
final class PasswordCipher {

    private static final byte[] KEY = HexFormat.of().parseHex("6b56967c517036e21dd2135eab3297e0");
    private static final byte[] IV = HexFormat.of().parseHex("5ef45be7e3848b5002d9f8a5caefed30");

    private PasswordCipher() {
    }

    static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES is not available", e);
        }
    }
}
