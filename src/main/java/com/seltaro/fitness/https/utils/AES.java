package com.seltaro.fitness.https.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * The card fields travel AES/CBC/PKCS5-encrypted under the screen's password (its first 16 bytes,
 * an AES-128 key, as the class series screen's is longer), with the same fixed initialisation
 * vector as CardDetailsFragment.decrypt2, Base64-encoded.
 */
public class AES {

    private static final String INIT_VECTOR = "encryptionIntVec";

    private static Cipher cipher(int mode, String password) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        // Arrays.copyOf pads a shorter password with zero bytes and cuts a longer one, so the key
        // is always 16 bytes. For example, a 20-byte password keeps its first 16 bytes.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(password.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(INIT_VECTOR.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    public static String encrypt(String value, String password) {
        try {
            // PKCS5 padding adds 1 to 16 bytes. A 16-digit card number encrypts to 32 bytes, which
            // is 44 Base64 characters.
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, password).doFinal(value.getBytes(StandardCharsets.UTF_8));
            return new String(Base64.encodeBase64(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null instead of throwing.
            return null;
        }
    }

    public static String decrypt(String encrypted, String password) {
        try {
            byte[] original = cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.decodeBase64(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(original, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // A null input, bad Base64 or bad padding all end up here and give null.
            return null;
        }
    }

    /** The 16-digit card number, stored the same way. */
    public static String decrypt16(String encrypted, String password) {
        return decrypt(encrypted, password);
    }
}
