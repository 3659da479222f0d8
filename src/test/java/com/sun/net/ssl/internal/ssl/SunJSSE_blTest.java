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

class SunJSSE_blTest {

    private static final byte[] SECRET = "premaster secret".getBytes(StandardCharsets.UTF_8);

    private static byte[] encrypt() throws Exception {
        SunJSSE_bl rsa = new SunJSSE_bl();
        rsa.a((RSAPublicKey) RSAKeys.PAIR.getPublic(), new SecureRandom());
        return rsa.a(SECRET, 0, SECRET.length);
    }

    private static byte[] decrypt(RSAPrivateKey key, byte[] encrypted) throws Exception {
        SunJSSE_bl rsa = new SunJSSE_bl();
        rsa.a(key);
        return rsa.b(encrypted, 0, encrypted.length);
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
        assertArrayEquals(SECRET, decrypt(RSAKeys.crtKey(false), encrypted));
        assertArrayEquals(SECRET, decrypt(RSAKeys.plainKey(), encrypted));
        RSAPrivateKey wrongKey = (RSAPrivateKey) RSAKeys.generate().getPrivate();
        assertThrows(SSLException.class, () -> decrypt(wrongKey, encrypted));
    }
}
