/*
 * Stand-in for the COM.rsa.jsafe toolkit: the base of its checked exceptions.
 */
package COM.rsa.jsafe;

public class SunJSSE_n extends Exception {

    public SunJSSE_n(String message) {
        super(message);
    }
}
