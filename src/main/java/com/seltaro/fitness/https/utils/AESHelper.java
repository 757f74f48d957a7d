/*
 * Decrypts with AES.decrypt, taking the key first, and turns its null result into an exception.
 */
package com.seltaro.fitness.https.utils;

public class AESHelper {

    public static String decrypt(String seed, String encrypted) throws Exception {
        String decrypted = AES.decrypt(encrypted, seed);
        if (decrypted == null) {
            throw new Exception("cannot decrypt");
        }
        return decrypted;
    }
}
