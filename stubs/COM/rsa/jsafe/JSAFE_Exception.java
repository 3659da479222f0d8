/*
 * Stand-in for the COM.rsa.jsafe toolkit: the base of its checked exceptions.
 */
package COM.rsa.jsafe;

public class JSAFE_Exception extends Exception {

    public JSAFE_Exception(String message) {
        super(message);
    }
}
