/*
 * Stand-in for the COM.rsa.jsafe toolkit: an RSA public key, kept as Bouncy Castle key
 * parameters.
 */
package COM.rsa.jsafe;

import java.math.BigInteger;

import org.bouncycastle.crypto.params.RSAKeyParameters;

public final class JSAFE_PublicKey {

    RSAKeyParameters key;

    public static JSAFE_PublicKey getInstance(String algorithm, String device)
            throws JSAFE_NoSuchAlgorithmException {
        if (!"RSA".equals(algorithm)) {
            throw new JSAFE_NoSuchAlgorithmException("No such algorithm: " + algorithm);
        }
        return new JSAFE_PublicKey();
    }

    // keyData holds the modulus and the public exponent, as BigInteger.toByteArray gives them.
    public void setKeyData(byte[][] keyData) throws JSAFE_InvalidKeyException {
        key = keyParameters(false, keyData[0], keyData[1]);
    }

    static RSAKeyParameters keyParameters(boolean isPrivate, byte[] modulus, byte[] exponent)
            throws JSAFE_InvalidKeyException {
        try {
            return new RSAKeyParameters(isPrivate,
                new BigInteger(modulus), new BigInteger(exponent));
        } catch (IllegalArgumentException e) {
            throw new JSAFE_InvalidKeyException(e.getMessage());
        }
    }
}
