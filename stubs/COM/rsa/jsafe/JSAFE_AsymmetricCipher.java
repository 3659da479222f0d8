/*
 * Stand-in for the COM.rsa.jsafe toolkit: RSA encryption and decryption with PKCS#1 block type 2
 * padding, handed to Bouncy Castle.
 */
package COM.rsa.jsafe;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.ParametersWithRandom;

public final class JSAFE_AsymmetricCipher {

    private final PKCS1Encoding engine = new PKCS1Encoding(new RSAEngine());
    private final ByteArrayOutputStream input = new ByteArrayOutputStream();

    public static JSAFE_AsymmetricCipher getInstance(String transformation, String device)
            throws JSAFE_NoSuchAlgorithmException, JSAFE_NoSuchPaddingException {
        if (!transformation.startsWith("RSA/")) {
            throw new JSAFE_NoSuchAlgorithmException("No such algorithm: " + transformation);
        }
        if (!transformation.equals("RSA/PKCS1Block02Pad")) {
            throw new JSAFE_NoSuchPaddingException("No such padding: " + transformation);
        }
        return new JSAFE_AsymmetricCipher();
    }

    // Starts encryption; a public key gives block type 2, whose padding bytes come from random.
    public void encryptInit(JSAFE_PublicKey publicKey, SecureRandom random) {
        input.reset();
        engine.init(true, new ParametersWithRandom(publicKey.key,
            random == null ? new SecureRandom() : random));
    }

    // Starts decryption.
    public void decryptInit(JSAFE_PrivateKey privateKey) {
        input.reset();
        engine.init(false, privateKey.key);
    }

    // The output size of encryption: the modulus length in bytes.
    public int getOutputBufferSize(int inputLen) {
        return engine.getOutputBlockSize();
    }

    // Encryption update: keeps the input, writes nothing.
    public int encryptUpdate(byte[] in, int offset, int len, byte[] out, int outOffset) {
        input.write(in, offset, len);
        return 0;
    }

    public int encryptFinal(byte[] out, int outOffset) throws JSAFE_Exception {
        return doFinal(out, outOffset);
    }

    // Decryption update: keeps the input, writes nothing.
    public int decryptUpdate(byte[] in, int offset, int len, byte[] out, int outOffset) {
        input.write(in, offset, len);
        return 0;
    }

    public int decryptFinal(byte[] out, int outOffset) throws JSAFE_Exception {
        return doFinal(out, outOffset);
    }

    private int doFinal(byte[] out, int outOffset) throws JSAFE_Exception {
        byte[] block = input.toByteArray();
        input.reset();
        try {
            byte[] result = engine.processBlock(block, 0, block.length);
            System.arraycopy(result, 0, out, outOffset, result.length);
            return result.length;
        } catch (InvalidCipherTextException | DataLengthException e) {
            throw new JSAFE_Exception(e.getMessage());
        }
    }
}
