/*
 * Stand-in for the COM.rsa.jsafe toolkit: invalid key.
 */
package COM.rsa.jsafe;

public class JSAFE_InvalidKeyException extends JSAFE_Exception {

    public JSAFE_InvalidKeyException(String message) {
        super(message);
    }
}
