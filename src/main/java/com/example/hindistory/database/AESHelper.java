package com.example.hindistory.database;

/**
 * Stand-in that decodes nothing: the app's hidden picture-folder address stays hidden, so decrypt
 * always refuses, and its caller's catch turns that into null.
 */
public class AESHelper {

    /**
     * Both arguments are ignored; every call throws, whatever the key or data.
     */
    public static String decrypt(String key, String data) throws Exception {
        throw new Exception("decryption is not available");
    }
}
