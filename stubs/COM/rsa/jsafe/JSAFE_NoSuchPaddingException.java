/*
 * Stand-in for the COM.rsa.jsafe toolkit: no such padding.
 */
package COM.rsa.jsafe;

public class JSAFE_NoSuchPaddingException extends JSAFE_Exception {

    public JSAFE_NoSuchPaddingException(String message) {
        super(message);
    }
}
