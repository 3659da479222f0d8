/*
 * Encrypts and decrypts with RSA and PKCS#1 block type 2 padding through a JSAFE_AsymmetricCipher.
 * It turns JCA RSA keys into the toolkit's key objects as positional byte arrays, and turns the
 * toolkit's exceptions into NoSuchAlgorithmException, InvalidKeyException or SSLException. The
 * constructor makes the cipher once, and initEncrypt or initDecrypt must run before encrypt or
 * decrypt; the later init sets the direction, so one object can encrypt and then decrypt. Both
 * encrypt and decrypt push the whole array through one update and one final call and return
 * exactly the bytes those calls wrote.
 */
package com.sun.net.ssl.internal.ssl;

import COM.rsa.jsafe.JSAFE_AsymmetricCipher;
import COM.rsa.jsafe.JSAFE_InvalidKeyException;
import COM.rsa.jsafe.JSAFE_NoSuchAlgorithmException;
import COM.rsa.jsafe.JSAFE_NoSuchPaddingException;
import COM.rsa.jsafe.JSAFE_PrivateKey;
import COM.rsa.jsafe.JSAFE_PublicKey;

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
final class RSACipher extends SunJSSE_bj {

    private JSAFE_AsymmetricCipher cipher;

    RSACipher() throws NoSuchAlgorithmException {
        super();
        try {
            // Setup failures are translated: JSAFE_NoSuchAlgorithmException becomes
            // NoSuchAlgorithmException and JSAFE_NoSuchPaddingException becomes
            // IllegalArgumentException.
            cipher = JSAFE_AsymmetricCipher.getInstance(
                "RSA/PKCS1Block02Pad", "Java");
        } catch (JSAFE_NoSuchAlgorithmException nsae) {
            throw new NoSuchAlgorithmException(nsae.getMessage());
        } catch (JSAFE_NoSuchPaddingException npe) {
            throw new IllegalArgumentException(npe.getMessage());
        }
    }

    // Initializes the cipher for encryption with the public key.
    void initEncrypt(RSAPublicKey publicKey, SecureRandom random)
            throws InvalidKeyException, NoSuchAlgorithmException, SSLException {
        try {
            JSAFE_PublicKey publicKeyInfo =
                JSAFE_PublicKey.getInstance(
                    "RSA", "Java");
            // The numbers are in BigInteger.toByteArray form, big-endian two's complement: a
            // 1024-bit modulus has its top bit set and so gains a leading zero byte, giving 129
            // bytes, while the exponent 65537 gives the three bytes 01 00 01.
            publicKeyInfo.setKeyData
                (new byte[][] {
                    publicKey.getModulus().toByteArray(),
                    publicKey.getPublicExponent().toByteArray() });
            // Type 2 padding bytes are random, so the generator is passed along for encryption.
            cipher.encryptInit(publicKeyInfo, random);
        } catch (JSAFE_NoSuchAlgorithmException nsae) {
            // The two toolkit exceptions are caught ahead of the general Exception clause, so a
            // missing algorithm or a bad key keeps its JCA type instead of becoming SSLException.
            throw new NoSuchAlgorithmException(nsae.getMessage());
        } catch (JSAFE_InvalidKeyException cke) {
            throw new InvalidKeyException(cke.getMessage());
        } catch (Exception e) {
            // Any other failure becomes SSLException carrying only the message, not the cause.
            throw new SSLException(e.getMessage());
        }
    }

    // Initializes the cipher for decryption with the private key.
    void initDecrypt(RSAPrivateKey privateKey)
    throws InvalidKeyException, NoSuchAlgorithmException, SSLException {
        try {
            JSAFE_PrivateKey privateKeyInfo =
                     JSAFE_PrivateKey.getInstance(
                       "RSA", "Java");

            // A CRT key hands over all eight of its values. Any other RSAPrivateKey, such as one
            // built from only a modulus and a private exponent, takes the two-value RSAPrivateKey
            // branch below.
            if (privateKey instanceof RSAPrivateCrtKey) {
                RSAPrivateCrtKey rsaPrivateCrtKey = (RSAPrivateCrtKey)privateKey;
                BigInteger p = rsaPrivateCrtKey.getPrimeP();
                BigInteger q = rsaPrivateCrtKey.getPrimeQ();
                BigInteger exponentP = rsaPrivateCrtKey.getPrimeExponentP();
                BigInteger exponentQ = rsaPrivateCrtKey.getPrimeExponentQ();

        	    // Orders the primes so that p > q, with the prime exponents following their
        	    // primes. Equal primes swap with no effect.
        	    if (p.compareTo(q) <= 0) {
            	        // For example, with p = 11 and q = 13, compareTo gives -1, so p becomes 13
            	        // and q becomes 11, and the two prime exponents trade places the same way.
            	        BigInteger temp = p;
            	        p = q;
            	        q = temp;
            	        temp = exponentP;
            	        exponentP = exponentQ;
            	        exponentQ = temp;
        	    }

                // The toolkit reads these arrays by position, so the order modulus, public
                // exponent, private exponent, p, q, exponentP, exponentQ, coefficient must stay as
                // written.
                privateKeyInfo.setKeyData("RSAPrivateKeyCRT",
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
                // A non-CRT key sends only two arrays, modulus first and private exponent second.
                privateKeyInfo.setKeyData(
                    "RSAPrivateKey", new byte[][] {
                        privateKey.getModulus().toByteArray(),
                        privateKey.getPrivateExponent().toByteArray() });
            }

            // Decryption takes no random source.
            cipher.decryptInit(privateKeyInfo);
        } catch (JSAFE_NoSuchAlgorithmException nsae) {
            throw new NoSuchAlgorithmException(nsae.getMessage());
        } catch (JSAFE_InvalidKeyException cke) {
            throw new InvalidKeyException(cke.getMessage());
        } catch (Exception e) {
            throw new SSLException(e.getMessage());
        }
    }

    // Encrypts the whole source array.
    byte[] encrypt(byte[] src, int offset, int len) throws SSLException {
        // The buffer is sized by the cipher for the full src length, and the actual written count
        // may be smaller.
        byte [] ciphertext = new byte[cipher.getOutputBufferSize(src.length)];
        // The initial 0 is never used for trimming, because any failure in the try throws before
        // the length check below.
        int actualCipherLen = 0;
        try {
            int n = cipher.encryptUpdate(
                src, 0, src.length, ciphertext, 0);
            // The finishing call writes from offset n, so n becomes the total number of bytes
            // written.
            n += cipher.encryptFinal(ciphertext, n);
            actualCipherLen = n;
        } catch (Exception e) {
            throw new SSLException(e.getMessage());
        }

        // Trim only when fewer bytes were written than were allocated.
        if (ciphertext.length != actualCipherLen) {
            // For example, if the buffer had 130 bytes and 128 were written, a new 128-byte array
            // receives the first 128 bytes.
            byte [] trimmedCiphertext = new byte[actualCipherLen];
            System.arraycopy(ciphertext,
                0, trimmedCiphertext, 0, actualCipherLen);
            ciphertext = trimmedCiphertext;
        }

        return ciphertext;
    }

    // Decrypts the whole source array.
    byte[] decrypt(byte[] src, int offset, int len) throws SSLException {
        // The input length is an upper bound for the output. Removing padding always makes the
        // result shorter.
        byte [] plaintext = new byte[src.length];
        int actualCipherLen = 0;
        try {
            int n = cipher.decryptUpdate(
                src, 0, src.length, plaintext, 0);
            n += cipher.decryptFinal(plaintext, n);
            actualCipherLen = n;
        } catch (Exception e) {
            // A ciphertext that does not decrypt under the given key is expected to surface here
            // as SSLException; RSACipherTest asserts this with an unrelated, freshly generated
            // key.
            throw new SSLException(e.getMessage());
        }

        // For example, a 128-byte ciphertext from a 1024-bit key yields at most 128 - 11 = 117
        // bytes, so the result is trimmed to the count written.
        if (plaintext.length != actualCipherLen) {
            // A ciphertext of an empty message decrypts to 0 bytes, so the buffer is replaced by
            // an empty array.
            byte [] trimmedPlaintext = new byte[actualCipherLen];
            System.arraycopy(plaintext,
                0, trimmedPlaintext, 0, actualCipherLen);
            plaintext = trimmedPlaintext;
        }

        return plaintext;
    }
}
