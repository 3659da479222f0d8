/*
 * Checks RSACipher against the platform's RSA. Ciphertext from RSACipher must decrypt with
 * javax.crypto's RSA/ECB/PKCS1Padding. RSACipher must decrypt its own ciphertext under both a CRT
 * key and a plain modulus-and-exponent key, and throw SSLException under an unrelated key. Each
 * helper call builds a new RSACipher, so encryption and decryption share no state.
 */
package com.sun.net.ssl.internal.ssl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.net.ssl.SSLException;

import org.junit.jupiter.api.Test;

class RSACipherTest {

    private static final byte[] SECRET = "premaster secret".getBytes(StandardCharsets.UTF_8);

    private static byte[] encrypt() throws Exception {
        RSACipher rsa = new RSACipher();
        rsa.initEncrypt((RSAPublicKey) RSAKeys.PAIR.getPublic(), new SecureRandom());
        return rsa.encrypt(SECRET, 0, SECRET.length);
    }

    private static byte[] decrypt(RSAPrivateKey key, byte[] encrypted) throws Exception {
        RSACipher rsa = new RSACipher();
        rsa.initDecrypt(key);
        return rsa.decrypt(encrypted, 0, encrypted.length);
    }

    @Test
    void encryptsWithBlockType2() throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, RSAKeys.PAIR.getPrivate());
        assertArrayEquals(SECRET, cipher.doFinal(encrypt()));
    }

    @Test
    void decryptsWithEveryKeyFormAndRefusesAWrongKey() throws Exception {
        byte[] encrypted = encrypt();
        // crtKey(false) gives a key with p below q, so initDecrypt takes its branch that swaps the
        // primes.
        assertArrayEquals(SECRET, decrypt(RSAKeys.crtKey(false), encrypted));
        assertArrayEquals(SECRET, decrypt(RSAKeys.plainKey(), encrypted));
        RSAPrivateKey wrongKey = (RSAPrivateKey) RSAKeys.generate().getPrivate();
        assertThrows(SSLException.class, () -> decrypt(wrongKey, encrypted));
    }
}
