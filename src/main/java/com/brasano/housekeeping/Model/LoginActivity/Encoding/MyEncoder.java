/*
 * Encrypts a word with AES under a key that KeyGenerator derives from a passphrase. All the work
 * happens in the constructor, which stores the ciphertext as a lowercase hex string.
 */
package com.brasano.housekeeping.Model.LoginActivity.Encoding;

import javax.crypto.Cipher;

public class MyEncoder {

    String encodedWord;

    public MyEncoder(String word, String passPhrase){

        // Stays the empty string if any step below throws, and getEncodedWord then returns it
        // unchanged.
        this.encodedWord="";

        StringBuilder sb = new StringBuilder();
        byte[] buffer;

        try{
            Cipher cipher = Cipher.getInstance("AES");
            KeyGenerator keyGen = new KeyGenerator(passPhrase);
            cipher.init(Cipher.ENCRYPT_MODE, keyGen.getKey());
            buffer = cipher.doFinal(word.getBytes());
            // hex-encode the ciphertext
            for (byte b: buffer) {
                // Masking to 0..255 and the two-digit pad give exactly two characters per byte,
                // for example -1 becomes ff and 10 becomes 0a.
                sb.append(String.format("%02x", b&0xff));
            }
            this.encodedWord=sb.toString();
        }
        catch(Exception ex){
            System.out.println(ex.getMessage());
        }

    }

    public String getEncodedWord(){return encodedWord;}

}
