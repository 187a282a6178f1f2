/*
 * Decrypts a hex-encoded AES ciphertext with the key that KeyGenerator builds from the passphrase;
 * the constructor does all the work and getDecodedWord returns the plaintext.
 */
package com.brasano.housekeeping.Model.LoginActivity.Encoding;

import javax.crypto.Cipher;

public class MyDecoder {

    String decodedWord;

    public MyDecoder(String word, String passPhrase){

        this.decodedWord="";

        try{
            // hex-decode the ciphertext written by MyEncoder
            byte[] buffer = new byte[word.length() / 2];
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = (byte) Integer.parseInt(word.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES");
            KeyGenerator keyGen = new KeyGenerator(passPhrase);
            cipher.init(Cipher.DECRYPT_MODE, keyGen.getKey());
            this.decodedWord=new String(cipher.doFinal(buffer));
        }
        catch(Exception ex){
            // Any failure, such as a non-hex character, only prints the message, so getDecodedWord
            // returns the empty string.
            System.out.println(ex.getMessage());
        }

    }

    public String getDecodedWord(){return decodedWord;}

}
