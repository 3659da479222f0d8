/*
 * Produces and checks RSA signatures over the 36-byte concatenation of an MD5 digest and a SHA-1
 * digest of the message, as a Signature engine named MD5andSHA1withRSA. Message bytes feed both
 * digests through the update methods; signing finalizes them into one buffer and RSA-encrypts it
 * with the private key, while verifying decrypts the signature with the public key and compares
 * the result to that buffer. When no JCE RSA cipher can be had at construction, a JSAFE signature
 * object is used instead, and the key conversion and sign or verify calls go through it. The
 * digestsReset flag records whether the digests hold unfinished data, so the init methods reset
 * them only when needed.
 */
package com.sun.net.ssl.internal.ssl;

import COM.rsa.jsafe.JSAFE_Exception;
import COM.rsa.jsafe.JSAFE_PrivateKey;
import COM.rsa.jsafe.JSAFE_PublicKey;
import COM.rsa.jsafe.JSAFE_Signature;

import java.math.BigInteger;
import java.security.DigestException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;

final class RSASignature extends Signature {

    /**
     * Used directly for hashing and replaceable through setDigests.
     */
    private MessageDigest md5;
    private MessageDigest sha1;
    /**
     * True while neither digest holds pending data; cleared by any update and set again by
     * resetDigests or computeDigest.
     */
    private boolean digestsReset;

    /*
     * The JCE Cipher interface is preferred; when it is not available,
     * a JSAFE signature object is used instead.
     */
    private Cipher cipher;
    /**
     * Set only when no cipher was obtained, so after construction exactly one of cipher and
     * fallback is non-null.
     */
    private JSAFE_Signature fallback;

    private RSASignature() throws NoSuchAlgorithmException {
        super("MD5andSHA1withRSA");
        try {
            // Only a GeneralSecurityException here switches to JSAFE; any failure creating the
            // JSAFE object becomes NoSuchAlgorithmException, so no instance exists without an RSA
            // engine.
            cipher = CryptoProviders.getCipher("RSA/ECB/PKCS1Padding");
        } catch (GeneralSecurityException e) {
            try {
                // The JSAFE object does no hashing of its own, so it is later fed the finished
                // 36-byte MD5 plus SHA-1 buffer.
                fallback = JSAFE_Signature.getInstance("NoDigest/RSA/PKCS1Block01Pad",
                                                       "Java");
            } catch (Exception ee) {
                throw new NoSuchAlgorithmException("RSA not available");
            }
        }
        md5 = CryptoProviders.getMD5();
        sha1 = CryptoProviders.getSHA1();
        // Freshly created digests are treated as empty, so the first init skips the reset.
        digestsReset = true;
    }
    
    /*
     * Returns an MD5andSHA1withRSA signature from the providers, or a
     * new instance of this class if none can be obtained.
     */
    static Signature getInstance() throws NoSuchAlgorithmException {
        try {
            // Any exception, not only NoSuchAlgorithmException, makes this fall back to a new
            // instance of this class.
            return CryptoProviders.getSignature("MD5andSHA1withRSA");
        } catch (Exception jcaProblem) {
            return new RSASignature();
        }
    }

    /*
     * Always returns a new instance of this class.
     */
    static Signature getInternalInstance() throws NoSuchAlgorithmException {
        return new RSASignature();
    }

    /**
     * Set the MD5 and SHA-1 digests to use.
     */
    void setDigests(MessageDigest md5, MessageDigest sha1) {
        // The given objects are stored, not copied, so the caller and this signature share their
        // state; digestsReset is left as it was.
        this.md5 = md5;
        this.sha1 = sha1;
    }

    /**
     * Reset the md5 and sha1 digests. This method should only be called
     * during initialization or after the digests have been used, e.g after
     * signing/verifying.
     */
    private void resetDigests() {
        // Skips the reset when nothing was hashed since the last reset or computeDigest.
        if (digestsReset == false) {
            md5.reset();
            sha1.reset();
            digestsReset = true;
        }
    }

    protected void engineInitVerify(PublicKey publicKey)
            throws InvalidKeyException {
        // Resetting first discards data left by an operation that was started but never finished.
        resetDigests();
        if (cipher != null) {
            // With the public key in decrypt mode the cipher undoes the private-key operation and
            // strips the padding.
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
        } else {
            initFallbackVerify(publicKey);
        }
    }

    protected void engineInitSign(PrivateKey privateKey)
            throws InvalidKeyException {
        resetDigests();
        if (cipher != null) {
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        } else {
            initFallbackSign(privateKey, null);
        }
    }

    protected void engineInitSign(PrivateKey privateKey, SecureRandom random)
            throws InvalidKeyException {
        resetDigests();
        if (cipher != null) {
            cipher.init(Cipher.ENCRYPT_MODE, privateKey, random);
        } else {
            initFallbackSign(privateKey, random);
        }
    }

    protected void engineUpdate(byte b) {
        // Cleared so that a later init knows the digests must be reset.
        digestsReset = false;
        md5.update(b);
        sha1.update(b);
    }

    protected void engineUpdate(byte [] b, int off, int len) {
        digestsReset = false;
        md5.update(b, off, len);
        sha1.update(b, off, len);
    }

    /**
     * Compute the required digest: MD5 + SHA1
     */
    private byte[] computeDigest() throws DigestException {
        // 16 MD5 bytes plus 20 SHA-1 bytes make 36: MD5 fills indexes 0 to 15 and SHA-1 fills 16
        // to 35.
        byte[] digestData = new byte[36];
        md5.digest(digestData, 0, 16);
        sha1.digest(digestData, 16, 20);
        // Each digest call also resets its digest, so the flag can be set without calling reset.
        digestsReset = true;
        return digestData;
    }

    protected byte [] engineSign() throws SignatureException {
        if (cipher == null) {
            return signWithFallback();
        }

        try {
            byte[] digestData = computeDigest();
            // The private key in encrypt mode pads the 36 bytes and applies the RSA private
            // operation.
            return cipher.doFinal(digestData);
        } catch (GeneralSecurityException e) {
            // initCause returns Throwable, hence the cast back to SignatureException.
            throw (SignatureException)new SignatureException().initCause(e);
        }
    }

    /**
     * Verify a signature.
     */
    protected boolean engineVerify(byte [] sigBytes) throws SignatureException {
        return engineVerify(sigBytes, 0, sigBytes.length);
    }

    /**
     * Verify a signature using part of the specified byte array.
     */
    protected boolean engineVerify(byte [] sigBytes, int offset, int length)
        throws SignatureException {
        if (cipher == null) {
            return verifyFallback(sigBytes, offset, length);
        }
        try {
            // If this throws, computeDigest is not reached, the digests keep their data and the
            // next init resets them.
            byte[] sig = cipher.doFinal(sigBytes, offset, length);

            /*
             * Verify padded plaintext is just the concatenation of the two
             * digest values computed for this message ...
             */
            byte[] digest = computeDigest();
            // Arrays.equals also returns false when the recovered data is not exactly 36 bytes
            // long.
            return Arrays.equals(digest, sig);
        } catch (GeneralSecurityException e) {
            throw (SignatureException)new SignatureException().initCause(e);
        }
    }

    protected void engineSetParameter(String param, Object value)
            throws InvalidParameterException {
        throw new InvalidParameterException("Parameters not supported");
    }

    protected Object engineGetParameter(String param)
            throws InvalidParameterException {
        throw new InvalidParameterException("Parameters not supported");
    }

    // When JCE cannot be used, this implementation is used.
    private void initFallbackSign(PrivateKey key, SecureRandom random)
            throws InvalidKeyException {
        try {
            // A new JSAFE key object is built on each init from the JCA key's numbers.
            JSAFE_PrivateKey privateKey =
                JSAFE_PrivateKey.getInstance("RSA", "Java");

            if (key instanceof RSAPrivateCrtKey) {
                RSAPrivateCrtKey privateCrtKey = (RSAPrivateCrtKey) key;
                BigInteger p = privateCrtKey.getPrimeP();
                BigInteger q = privateCrtKey.getPrimeQ();
                BigInteger exponentP = privateCrtKey.getPrimeExponentP();
                BigInteger exponentQ = privateCrtKey.getPrimeExponentQ();
        	   // Swaps so that the larger prime comes first, with the prime exponents swapped to
        	   // match; for p = 11 and q = 13 the key data gets p = 13 and q = 11.
        	   if (p.compareTo(q) <= 0) {
            	        BigInteger temp = p;
            	        p = q;
		q = temp;
		temp = exponentP;
		exponentP = exponentQ;
		exponentQ = temp;
        	    }
                // Order is modulus, public exponent, private exponent, p, q, the two prime
                // exponents, then the coefficient; toByteArray gives big-endian bytes, with a
                // leading zero byte when the top bit is set.
                privateKey.setKeyData("RSAPrivateKeyCRT", new byte[][] {
                    privateCrtKey.getModulus().toByteArray(),
                    privateCrtKey.getPublicExponent().toByteArray(),
                    privateCrtKey.getPrivateExponent().toByteArray(),
                    p.toByteArray(),
                    q.toByteArray(),
                    exponentP.toByteArray(),
                    exponentQ.toByteArray(),
                    privateCrtKey.getCrtCoefficient().toByteArray()
                });
            } else {
                // A key that is not an RSAPrivateKey fails this cast and is reported as
                // IllegalArgumentException by the catch below.
                RSAPrivateKey privateNonCrtKey = (RSAPrivateKey) key;
                privateKey.setKeyData("RSAPrivateKey", new byte[][] {
                    privateNonCrtKey.getModulus().toByteArray(),
                    privateNonCrtKey.getPrivateExponent().toByteArray()
                });
            }

            // random is null when reached from the one-argument engineInitSign.
            fallback.signInit(privateKey, random);
        } catch (JSAFE_Exception ccke) {
            // Only JSAFE_Exception maps to InvalidKeyException. Anything else becomes
            // IllegalArgumentException with the cause kept.
            throw (InvalidKeyException)new InvalidKeyException().initCause(ccke);
        } catch (Exception e) {
            throw (IllegalArgumentException)new IllegalArgumentException().initCause(e);
        }
    }
    private void initFallbackVerify(PublicKey key)
            throws InvalidKeyException {
        try {
            JSAFE_PublicKey publicKey =
                JSAFE_PublicKey.getInstance("RSA", "Java");
            // A non-RSA public key fails this cast and surfaces as IllegalArgumentException.
            RSAPublicKey publicNonCrtKey = (RSAPublicKey) key;
            publicKey.setKeyData(new byte[][] {
                publicNonCrtKey.getModulus().toByteArray(),
                publicNonCrtKey.getPublicExponent().toByteArray()
            });

            // No random source is passed for verification.
            fallback.verifyInit(publicKey, null);
        } catch (JSAFE_Exception ccke) {
            throw (InvalidKeyException)new InvalidKeyException().initCause(ccke);
        } catch (Exception e) {
            throw (IllegalArgumentException)new IllegalArgumentException().initCause(e);
        }
    }
    private byte[] signWithFallback() throws SignatureException {
        try {
            byte[] digestData = computeDigest();
            // The JSAFE object pads and signs these 36 bytes as they are, the same input the
            // cipher path encrypts.
            fallback.signUpdate(digestData, 0, digestData.length);
            return fallback.signFinal();
        } catch (JSAFE_Exception dke) {
            throw (SignatureException)new SignatureException().initCause(dke);
        } catch (Exception e) {
            // Anything other than a JSAFE error is wrapped as IllegalArgumentException, not
            // SignatureException.
            throw (IllegalArgumentException)new IllegalArgumentException().initCause(e);
        }
    }
    private boolean verifyFallback(byte[] signed, int offset, int length)
            throws SignatureException {
        try {
            // The digests are finished here, before the signature is checked, so they are ready
            // for the next message whatever the result.
            byte[] digestData = computeDigest();
            fallback.verifyUpdate(digestData, 0, digestData.length);
            // Only the slice from offset of the given length is checked as the signature.
            return fallback.verifyFinal(signed, offset, length);
        } catch (JSAFE_Exception dke) {
            throw (SignatureException)new SignatureException().initCause(dke);
        } catch (Exception e) {
            throw (IllegalArgumentException)new IllegalArgumentException().initCause(e);
        }
    }
}
