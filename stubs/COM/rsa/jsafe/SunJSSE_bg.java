/*
 * Stand-in for the COM.rsa.jsafe toolkit: an RSA public key, kept as Bouncy Castle key
 * parameters.
 */
package COM.rsa.jsafe;

import java.math.BigInteger;

import org.bouncycastle.crypto.params.RSAKeyParameters;

public final class SunJSSE_bg {

    RSAKeyParameters key;

    public static SunJSSE_bg a(String algorithm, String device) throws SunJSSE_m {
        if (!"RSA".equals(algorithm)) {
            throw new SunJSSE_m("No such algorithm: " + algorithm);
        }
        return new SunJSSE_bg();
    }

    // keyData holds the modulus and the public exponent, as BigInteger.toByteArray gives them.
    public void a(byte[][] keyData) throws SunJSSE_y {
        key = keyParameters(false, keyData[0], keyData[1]);
    }

    static RSAKeyParameters keyParameters(boolean isPrivate, byte[] modulus, byte[] exponent)
            throws SunJSSE_y {
        try {
            return new RSAKeyParameters(isPrivate,
                new BigInteger(modulus), new BigInteger(exponent));
        } catch (IllegalArgumentException e) {
            throw new SunJSSE_y(e.getMessage());
        }
    }
}
