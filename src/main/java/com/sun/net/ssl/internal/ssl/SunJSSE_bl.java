package com.sun.net.ssl.internal.ssl;

import COM.rsa.jsafe.SunJSSE_bg;
import COM.rsa.jsafe.SunJSSE_bi;
import COM.rsa.jsafe.SunJSSE_cu;
import COM.rsa.jsafe.SunJSSE_m;
import COM.rsa.jsafe.SunJSSE_t;
import COM.rsa.jsafe.SunJSSE_y;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.SSLException;

/**
 * RSA encryption and decryption using PKCS#1 block type 2 padding.
 */
final class SunJSSE_bl extends SunJSSE_bj {

    private SunJSSE_cu cipher;

    SunJSSE_bl() throws NoSuchAlgorithmException {
        super();
        try {
            // Setup failures are translated: SunJSSE_m becomes NoSuchAlgorithmException and
            // SunJSSE_t becomes IllegalArgumentException.
            cipher = SunJSSE_cu.a(
                "RSA/PKCS1Block02Pad", "Java");
        } catch (SunJSSE_m nsae) {
            throw new NoSuchAlgorithmException(nsae.getMessage());
        } catch (SunJSSE_t npe) {
            throw new IllegalArgumentException(npe.getMessage());
        }
    }

    // Initializes the cipher for encryption with the public key.
    void a(RSAPublicKey publicKey, SecureRandom random)
            throws InvalidKeyException, NoSuchAlgorithmException, SSLException {
        try {
            SunJSSE_bg publicKeyInfo =
                SunJSSE_bg.a(
                    "RSA", "Java");
            publicKeyInfo.a
                (new byte[][] {
                    publicKey.getModulus().toByteArray(),
                    publicKey.getPublicExponent().toByteArray() });
            // Type 2 padding bytes are random, so the generator is passed along for encryption.
            cipher.a(publicKeyInfo, random);
        } catch (SunJSSE_m nsae) {
            throw new NoSuchAlgorithmException(nsae.getMessage());
        } catch (SunJSSE_y cke) {
            throw new InvalidKeyException(cke.getMessage());
        } catch (Exception e) {
            // Any other failure becomes SSLException carrying only the message, not the cause.
            throw new SSLException(e.getMessage());
        }
    }

    // Initializes the cipher for decryption with the private key.
    void a(RSAPrivateKey privateKey)
    throws InvalidKeyException, NoSuchAlgorithmException, SSLException {
        try {
            SunJSSE_bi privateKeyInfo =
                     SunJSSE_bi.a(
                       "RSA", "Java");

            if (privateKey instanceof RSAPrivateCrtKey) {
                RSAPrivateCrtKey rsaPrivateCrtKey = (RSAPrivateCrtKey)privateKey;
                BigInteger p = rsaPrivateCrtKey.getPrimeP();
                BigInteger q = rsaPrivateCrtKey.getPrimeQ();
                BigInteger exponentP = rsaPrivateCrtKey.getPrimeExponentP();
                BigInteger exponentQ = rsaPrivateCrtKey.getPrimeExponentQ();

        	    // Orders the primes so that p > q, with the prime exponents following their
        	    // primes. Equal primes swap with no effect.
        	    if (p.compareTo(q) <= 0) {
            	        BigInteger temp = p;
            	        p = q;
            	        q = temp;
            	        temp = exponentP;
            	        exponentP = exponentQ;
            	        exponentQ = temp;
        	    }

                privateKeyInfo.a("RSAPrivateKeyCRT",
                    new byte[][] {
                        rsaPrivateCrtKey.getModulus().toByteArray(),
                        rsaPrivateCrtKey.getPublicExponent().toByteArray(),
                        rsaPrivateCrtKey.getPrivateExponent().toByteArray(),
                        p.toByteArray(),
                        q.toByteArray(),
                        exponentP.toByteArray(),
                        exponentQ.toByteArray(),
                        rsaPrivateCrtKey.getCrtCoefficient().toByteArray()
                    });
            } else {
                privateKeyInfo.a(
                    "RSAPrivateKey", new byte[][] {
                        privateKey.getModulus().toByteArray(),
                        privateKey.getPrivateExponent().toByteArray() });
            }

            // Decryption takes no random source.
            cipher.a(privateKeyInfo);
        } catch (SunJSSE_m nsae) {
            throw new NoSuchAlgorithmException(nsae.getMessage());
        } catch (SunJSSE_y cke) {
            throw new InvalidKeyException(cke.getMessage());
        } catch (Exception e) {
            throw new SSLException(e.getMessage());
        }
    }

    // Encrypts the whole source array.
    byte[] a(byte[] src, int offset, int len) throws SSLException {
        // The buffer is sized by the cipher for the full src length, and the actual written count
        // may be smaller.
        byte [] ciphertext = new byte[cipher.a(src.length)];
        int actualCipherLen = 0;
        try {
            int n = cipher.b(
                src, 0, src.length, ciphertext, 0);
            // The finishing call writes from offset n, so n becomes the total number of bytes
            // written.
            n += cipher.b(ciphertext, n);
            actualCipherLen = n;
        } catch (Exception e) {
            throw new SSLException(e.getMessage());
        }

        // Trim only when fewer bytes were written than were allocated.
        if (ciphertext.length != actualCipherLen) {
            byte [] trimmedCiphertext = new byte[actualCipherLen];
            System.arraycopy(ciphertext,
                0, trimmedCiphertext, 0, actualCipherLen);
            ciphertext = trimmedCiphertext;
        }

        return ciphertext;
    }

    // Decrypts the whole source array.
    byte[] b(byte[] src, int offset, int len) throws SSLException {
        // The input length is an upper bound for the output. Removing padding always makes the
        // result shorter.
        byte [] ciphertext = new byte[src.length];
        int actualCipherLen = 0;
        try {
            int n = cipher.a(
                src, 0, src.length, ciphertext, 0);
            n += cipher.a(ciphertext, n);
            actualCipherLen = n;
        } catch (Exception e) {
            throw new SSLException(e.getMessage());
        }

        // For example, a 128-byte ciphertext from a 1024-bit key yields at most 128 - 11 = 117
        // bytes, so the result is trimmed to the count written.
        if (ciphertext.length != actualCipherLen) {
            byte [] trimmedCiphertext = new byte[actualCipherLen];
            System.arraycopy(ciphertext,
                0, trimmedCiphertext, 0, actualCipherLen);
            ciphertext = trimmedCiphertext;
        }

        return ciphertext;
    }
}
