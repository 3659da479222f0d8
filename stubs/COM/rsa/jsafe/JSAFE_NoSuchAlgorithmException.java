/*
 * Stand-in for the COM.rsa.jsafe toolkit: no such algorithm.
 */
package COM.rsa.jsafe;

public class JSAFE_NoSuchAlgorithmException extends JSAFE_Exception {

    public JSAFE_NoSuchAlgorithmException(String message) {
        super(message);
    }
}
