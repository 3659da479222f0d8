/*
 * Stand-in for the COM.rsa.jsafe toolkit: an RSA private key, kept as Bouncy Castle key
 * parameters.
 */
package COM.rsa.jsafe;

import org.bouncycastle.crypto.params.RSAKeyParameters;

public final class SunJSSE_bi {

    RSAKeyParameters key;

    public static SunJSSE_bi a(String algorithm, String device) throws SunJSSE_m {
        if (!"RSA".equals(algorithm)) {
            throw new SunJSSE_m("No such algorithm: " + algorithm);
        }
        return new SunJSSE_bi();
    }

    /*
     * "RSAPrivateKeyCRT" data is {modulus, public exponent, private exponent, p, q, exponent p,
     * exponent q, CRT coefficient}; "RSAPrivateKey" data is {modulus, private exponent}. Only the
     * modulus and the private exponent are kept: they are right whatever order the primes came in.
     */
    public void a(String format, byte[][] keyData) throws SunJSSE_y {
        if ("RSAPrivateKeyCRT".equals(format)) {
            key = SunJSSE_bg.keyParameters(true, keyData[0], keyData[2]);
        } else if ("RSAPrivateKey".equals(format)) {
            key = SunJSSE_bg.keyParameters(true, keyData[0], keyData[1]);
        } else {
            throw new SunJSSE_y("Unknown key format: " + format);
        }
    }
}
