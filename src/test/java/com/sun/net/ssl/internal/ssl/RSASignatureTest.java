/*
 * Checks RSASignature against the reference signature from RSAKeys, PKCS#1 block type 1 over the
 * MD5 and SHA-1 digests of the data. The internal instance must produce that signature, verify
 * only the signed data, accept digests handed in through setDigests, and keep working with
 * installed providers hidden. The helpers sign and verify with a fresh internal instance each
 * time, always under the shared PAIR key.
 */
package com.sun.net.ssl.internal.ssl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;

import org.junit.jupiter.api.Test;

class RSASignatureTest {

    private static final byte[] DATA = "client hello".getBytes(StandardCharsets.UTF_8);

    private static byte[] sign(PrivateKey key, byte[] data) throws Exception {
        Signature signer = RSASignature.getInternalInstance();
        signer.initSign(key);
        signer.update(data);
        return signer.sign();
    }

    private static boolean verify(byte[] data, byte[] signature) throws Exception {
        Signature verifier = RSASignature.getInternalInstance();
        verifier.initVerify(RSAKeys.PAIR.getPublic());
        verifier.update(data);
        return verifier.verify(signature);
    }

    @Test
    void signsTheMd5AndSha1DigestsWithPkcs1Padding() throws Exception {
        PrivateKey key = RSAKeys.PAIR.getPrivate();
        byte[] expected = RSAKeys.expectedSignature(key, DATA);
        Signature signer = RSASignature.getInternalInstance();
        signer.initSign(key, new SecureRandom());
        // The first byte goes in alone and the rest through an offset update, and the result must
        // still equal one whole update. Passing a SecureRandom to initSign must not change it
        // either, since block type 1 padding uses no random bytes.
        signer.update(DATA[0]);
        signer.update(DATA, 1, DATA.length - 1);
        assertArrayEquals(expected, signer.sign());
        assertArrayEquals(expected, sign(key, DATA));
    }

    @Test
    void verifiesOnlyTheSignedData() throws Exception {
        byte[] signature = sign(RSAKeys.PAIR.getPrivate(), DATA);
        assertTrue(verify(DATA, signature));
        byte[] framed = new byte[signature.length + 2];
        // The signature sits at offset 1 of a buffer two bytes longer, so verify(framed, 1,
        // length) must read just those bytes and ignore the zero byte on each side.
        System.arraycopy(signature, 0, framed, 1, signature.length);
        Signature verifier = RSASignature.getInternalInstance();
        verifier.initVerify(RSAKeys.PAIR.getPublic());
        verifier.update(DATA);
        assertTrue(verifier.verify(framed, 1, signature.length));
        assertFalse(verify("other data".getBytes(StandardCharsets.UTF_8), signature));
        // An all-zero signature of the right length must raise SignatureException rather than
        // return false.
        assertThrows(SignatureException.class, () -> verify(DATA, new byte[signature.length]));
    }

    @Test
    void providerSignatureVerifiesAndFallsBackToThisClass() throws Throwable {
        Signature provided = RSASignature.getInstance();
        provided.initSign(RSAKeys.PAIR.getPrivate());
        provided.update(DATA);
        assertTrue(verify(DATA, provided.sign()));
        // With every provider of MD5andSHA1withRSA hidden, getInstance must still return an
        // object, and it must be an RSASignature.
        RSAKeys.withoutProviders("Signature.MD5andSHA1withRSA",
            () -> assertInstanceOf(RSASignature.class, RSASignature.getInstance()));
    }

    @Test
    void signsOverHandedInDigestsAndDropsUnfinishedData() throws Exception {
        PrivateKey key = RSAKeys.PAIR.getPrivate();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        md5.update(DATA);
        sha1.update(DATA);
        RSASignature signer = (RSASignature) RSASignature.getInternalInstance();
        // Both digests already hold DATA, so signing with no update must give the reference
        // signature for DATA.
        signer.setDigests(md5, sha1);
        signer.initSign(key);
        assertArrayEquals(RSAKeys.expectedSignature(key, DATA), signer.sign());

        // Data fed between two initSign calls must be dropped by the second call, so the signature
        // matches one over DATA alone.
        signer.initSign(key);
        signer.update("unfinished".getBytes(StandardCharsets.UTF_8));
        signer.initSign(key);
        signer.update(DATA);
        assertArrayEquals(RSAKeys.expectedSignature(key, DATA), signer.sign());
    }

    @Test
    void fallbackGivesThePlatformSignatureForEveryKeyForm() throws Throwable {
        PrivateKey[] keys = {
            RSAKeys.crtKey(true), RSAKeys.crtKey(false), RSAKeys.plainKey() };
        PrivateKey ecKey = KeyPairGenerator.getInstance("EC").generateKeyPair().getPrivate();
        // The expected signature is computed before any provider is hidden, because
        // expectedSignature needs an RSA cipher.
        byte[] expected = RSAKeys.expectedSignature(RSAKeys.PAIR.getPrivate(), DATA);
        // With all Cipher.RSA providers hidden, signing under each of the three forms of PAIR's
        // private key must still equal the reference and verify. initSign with an EC key must
        // throw IllegalArgumentException.
        RSAKeys.withoutProviders("Cipher.RSA", () -> {
            for (PrivateKey key : keys) {
                byte[] signature = sign(key, DATA);
                assertArrayEquals(expected, signature);
                assertTrue(verify(DATA, signature));
            }
            assertFalse(verify("other data".getBytes(StandardCharsets.UTF_8), expected));
            assertThrows(IllegalArgumentException.class,
                () -> RSASignature.getInternalInstance().initSign(ecKey));
        });
    }
}
