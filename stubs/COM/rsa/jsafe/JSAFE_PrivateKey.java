/*
 * Stand-in for the COM.rsa.jsafe toolkit: an RSA private key, kept as Bouncy Castle key
 * parameters.
 */
package COM.rsa.jsafe;

import org.bouncycastle.crypto.params.RSAKeyParameters;

public final class JSAFE_PrivateKey {

    RSAKeyParameters key;

    public static JSAFE_PrivateKey getInstance(String algorithm, String device)
            throws JSAFE_NoSuchAlgorithmException {
        if (!"RSA".equals(algorithm)) {
            throw new JSAFE_NoSuchAlgorithmException("No such algorithm: " + algorithm);
        }
        return new JSAFE_PrivateKey();
    }

    /*
     * "RSAPrivateKeyCRT" data is {modulus, public exponent, private exponent, p, q, exponent p,
     * exponent q, CRT coefficient}; "RSAPrivateKey" data is {modulus, private exponent}. Only the
     * modulus and the private exponent are kept: they are right whatever order the primes came in.
     */
    public void setKeyData(String format, byte[][] keyData) throws JSAFE_InvalidKeyException {
        if ("RSAPrivateKeyCRT".equals(format)) {
            key = JSAFE_PublicKey.keyParameters(true, keyData[0], keyData[2]);
        } else if ("RSAPrivateKey".equals(format)) {
            key = JSAFE_PublicKey.keyParameters(true, keyData[0], keyData[1]);
        } else {
            throw new JSAFE_InvalidKeyException("Unknown key format: " + format);
        }
    }
}
