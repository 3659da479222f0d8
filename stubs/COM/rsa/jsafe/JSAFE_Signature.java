/*
 * Stand-in for the COM.rsa.jsafe toolkit: RSA signatures with PKCS#1 block type 1 padding and
 * no digest, handed to Bouncy Castle.
 */
package COM.rsa.jsafe;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;

public final class JSAFE_Signature {

    private final PKCS1Encoding engine = new PKCS1Encoding(new RSAEngine());
    private final ByteArrayOutputStream input = new ByteArrayOutputStream();

    public static JSAFE_Signature getInstance(String transformation, String device)
            throws JSAFE_NoSuchAlgorithmException {
        if (!"NoDigest/RSA/PKCS1Block01Pad".equals(transformation)) {
            throw new JSAFE_NoSuchAlgorithmException("No such algorithm: " + transformation);
        }
        return new JSAFE_Signature();
    }

    // Starts signing; a private key gives block type 1, which needs no random bytes.
    public void signInit(JSAFE_PrivateKey privateKey, SecureRandom random) {
        input.reset();
        engine.init(true, privateKey.key);
    }

    // Starts verifying.
    public void verifyInit(JSAFE_PublicKey publicKey, SecureRandom random) {
        input.reset();
        engine.init(false, publicKey.key);
    }

    // Feeds data to sign.
    public void signUpdate(byte[] data, int offset, int len) {
        input.write(data, offset, len);
    }

    // Signs the data fed since the start.
    public byte[] signFinal() throws JSAFE_Exception {
        byte[] data = input.toByteArray();
        input.reset();
        try {
            return engine.processBlock(data, 0, data.length);
        } catch (InvalidCipherTextException | DataLengthException e) {
            throw new JSAFE_Exception(e.getMessage());
        }
    }

    // Feeds data to verify.
    public void verifyUpdate(byte[] data, int offset, int len) {
        input.write(data, offset, len);
    }

    /*
     * True when the signature opens under the public key to exactly the data fed since the start.
     * A signature that does not open gives false; JSAFE_Exception is declared for the callers'
     * sake.
     */
    public boolean verifyFinal(byte[] signature, int offset, int len) throws JSAFE_Exception {
        byte[] data = input.toByteArray();
        input.reset();
        try {
            return MessageDigest.isEqual(engine.processBlock(signature, offset, len), data);
        } catch (InvalidCipherTextException | DataLengthException e) {
            return false;
        }
    }
}
