/*
 * Turns a passphrase into an AES key for MyEncoder. The same passphrase always gives the same key.
 */
package com.brasano.housekeeping.Model.LoginActivity.Encoding;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

public class KeyGenerator {

    SecretKeySpec secretKey;

    /**
     * Throws if UTF-8 or SHA-256 is unavailable; MyEncoder catches the exception.
     */
    public KeyGenerator(String passphrase) throws Exception{

        // AES-128 key: first 16 bytes of the SHA-256 hash of the passphrase
        byte[] key = passphrase.getBytes("UTF-8");
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        key = sha.digest(key);
        key = Arrays.copyOf(key, 16);

        secretKey = new SecretKeySpec(key, "AES");

    }

    public SecretKeySpec getKey(){

        return secretKey;

    }

}
