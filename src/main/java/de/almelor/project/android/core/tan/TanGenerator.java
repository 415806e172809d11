/*
 * Computes an HMAC one-time code without keeping any state. The secret is decoded from Base32, and
 * the current time is cut into steps of periodSeconds. The step number is signed and truncated to
 * the requested number of decimal digits.
 */
package de.almelor.project.android.core.tan;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Time-based one-time passwords (RFC 6238) from a Base32 secret.
 */
public class TanGenerator {
    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    /** The code of the current time step; algorithm is a Mac name such as "HMACSHA1". */
    public String generate(String secret, int digits, long periodSeconds, String algorithm) {
        long epochSeconds = System.currentTimeMillis() / 1000;
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(decodeBase32(secret), algorithm));
            // The step becomes an 8-byte big-endian counter; example: period 30 at 95 seconds
            // gives step 3. A period of 0 throws ArithmeticException.
            byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(epochSeconds / periodSeconds).array());
            // The low four bits of the last byte pick where four bytes are read, from 0 to 15.
            int offset = hash[hash.length - 1] & 0x0f;
            // Masking the top byte with 0x7f keeps the result non-negative.
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            // Example: binary 1234500123 with 6 digits leaves 500123; a remainder of 12345 is
            // padded to "012345".
            return String.format(Locale.ROOT, "%0" + digits + "d", binary % (int) Math.pow(10, digits));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] decodeBase32(String secret) {
        String text = secret.replace("=", "").replace(" ", "").toUpperCase(Locale.ROOT);
        // Every character carries 5 bits; example: 16 characters give 80 bits, which is 10 bytes.
        ByteBuffer out = ByteBuffer.allocate(text.length() * 5 / 8);
        int buffer = 0;
        int bits = 0;
        for (char c : text.toCharArray()) {
            int value = BASE32.indexOf(c);
            // Padding and spaces were dropped and lowercase upper-cased first, so only other
            // characters throw.
            if (value < 0) {
                throw new IllegalArgumentException("not Base32: " + c);
            }
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                // The byte cast keeps only the low 8 bits, so older bits left in buffer do not
                // matter; trailing bits fewer than 8 are dropped.
                out.put((byte) (buffer >> (bits - 8)));
                bits -= 8;
            }
        }
        return out.array();
    }
}
