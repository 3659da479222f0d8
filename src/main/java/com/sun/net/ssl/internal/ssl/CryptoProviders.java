/*
 * Static lookups that ask the installed JCA providers for a cipher, an MD5 or SHA-1 digest, or a
 * signature by name. Each call returns a new object, so callers never share digest or cipher
 * state, and the private constructor keeps the class from being instantiated.
 */
package com.sun.net.ssl.internal.ssl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * Looks up the crypto services of the installed providers.
 */
final class CryptoProviders {

    private CryptoProviders() {
    }

    // Throws when no installed provider serves the transformation.
    static Cipher getCipher(String transformation)
            throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance(transformation);
    }

    // Returns a new MD5 digest.
    static MessageDigest getMD5() throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5");
    }

    // Returns a new SHA-1 digest.
    static MessageDigest getSHA1() throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-1");
    }

    // Throws when no installed provider serves the algorithm.
    static Signature getSignature(String algorithm) throws NoSuchAlgorithmException {
        return Signature.getInstance(algorithm);
    }
}
