/*
 * Makes random alphanumeric keys and encrypts strings for requests: a caller generates a key with
 * RandomString, then passes it with each value to encryptString. Both methods are static and share
 * only the SecureRandom. The AES key is derived from the key string again on every call, so the
 * same key string always yields the same cipher key.
 */
package ws.e2m.main.networkhandler;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request encryption of the E2M service: a field is encrypted with AES (ECB, PKCS5 padding)
 * under the first 16 bytes of the SHA-256 digest of the key string and sent as upper-case hex.
 * Hex is read in either case, so a lower-cased value still decodes.
 */
public class EncryptionDecryption {

    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A random key of that many letters and digits.
     */
    public static String RandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is an independent uniform draw from the 62 letters and digits; length
            // 0 returns an empty string, and a negative length makes the StringBuilder constructor
            // throw.
            sb.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
        }
        return sb.toString();
    }

    /**
     * Encrypts value (null is sent as "") with key. Returns upper-case hex.
     */
    public static String encryptString(String value, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
            // The value is encoded as UTF-8, so non-ASCII text takes several bytes; PKCS5 padding
            // rounds up to 16-byte blocks, e.g. a 5-byte value gives 16 bytes (32 hex digits) and
            // an exact 16-byte value gives 32 bytes.
            byte[] encrypted = cipher.doFinal((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(encrypted.length * 2);
            for (byte b : encrypted) {
                // %02X prints each signed byte as two upper-case digits, e.g. -1 becomes FF;
                // Locale.US keeps the digits ASCII.
                hex.append(String.format(Locale.US, "%02X", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Checked crypto failures are rethrown unchecked, so callers never handle
            // GeneralSecurityException.
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        // key must not be null because getBytes is called on it; the 32-byte SHA-256 digest is cut
        // to its first 16 bytes, giving a 128-bit AES key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] aesKey = new byte[16];
        System.arraycopy(digest, 0, aesKey, 0, aesKey.length);
        return new SecretKeySpec(aesKey, "AES");
    }
}
