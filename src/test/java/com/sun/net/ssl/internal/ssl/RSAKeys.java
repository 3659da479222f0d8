/*
 * Test fixtures built only from the platform's services. They are one 1024-bit pair generated when
 * the class loads and shared by every test, other private-key forms of that same key, a reference
 * signature, and a helper that hides providers while a test body runs.
 */
package com.sun.net.ssl.internal.ssl;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.jupiter.api.function.Executable;

/**
 * Keys and expected results for the tests, computed with the platform's own services.
 */
final class RSAKeys {

    static final KeyPair PAIR = generate();

    static KeyPair generate() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            // Checked exceptions are wrapped as unchecked ones so that the static PAIR initializer
            // can call this method.
            throw new IllegalStateException(e);
        }
    }

    // The private key of PAIR as a CRT key whose primes come in the order asked for.
    static RSAPrivateCrtKey crtKey(boolean pGreater) throws Exception {
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) PAIR.getPrivate();
        BigInteger p = key.getPrimeP();
        BigInteger q = key.getPrimeQ();
        BigInteger exponentP = key.getPrimeExponentP();
        BigInteger exponentQ = key.getPrimeExponentQ();
        // Swaps only when the actual order differs from the one asked for: with p greater than q
        // and pGreater false, the test is true != false, so the primes and their exponents trade
        // places.
        if ((p.compareTo(q) > 0) != pGreater) {
            p = key.getPrimeQ();
            q = key.getPrimeP();
            exponentP = key.getPrimeExponentQ();
            exponentQ = key.getPrimeExponentP();
        }
        // The CRT coefficient is recomputed as q inverse mod p for the order chosen here, because
        // the coefficient stored in key belongs to the original order.
        return (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(
            new RSAPrivateCrtKeySpec(key.getModulus(), key.getPublicExponent(),
                key.getPrivateExponent(), p, q, exponentP, exponentQ, q.modInverse(p)));
    }

    // The private key of PAIR with only its modulus and private exponent.
    static RSAPrivateKey plainKey() throws Exception {
        RSAPrivateKey key = (RSAPrivateKey) PAIR.getPrivate();
        return (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(
            new RSAPrivateKeySpec(key.getModulus(), key.getPrivateExponent()));
    }

    // PKCS#1 block type 1 over the MD5 digest followed by the SHA-1 digest, by javax.crypto.
    static byte[] expectedSignature(PrivateKey key, byte[] data) throws Exception {
        // Builds the 36-byte MD5-then-SHA-1 block: copyOf pads the 16-byte MD5 digest with zeros
        // to 36 bytes, and the 20-byte SHA-1 digest then fills bytes 16 to 35.
        byte[] digests = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(data), 36);
        System.arraycopy(MessageDigest.getInstance("SHA-1").digest(data), 0, digests, 16, 20);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(digests);
    }

    // Runs body with the providers that match filter removed, and puts them back in place.
    static void withoutProviders(String filter, Executable body) throws Throwable {
        Provider[] all = Security.getProviders();
        Provider[] removed = Security.getProviders(filter);
        for (Provider provider : removed) {
            Security.removeProvider(provider.getName());
        }
        try {
            body.execute();
        } finally {
            // Reinserting at the 1-based position i + 1 in ascending order restores each removed
            // provider to its old slot. If positions 2 and 5 were removed, 2 goes back first, so
            // by the time 5 is inserted the four providers ahead of it are in place again.
            for (int i = 0; i < all.length; i++) {
                if (Arrays.asList(removed).contains(all[i])) {
                    Security.insertProviderAt(all[i], i + 1);
                }
            }
        }
    }
}
