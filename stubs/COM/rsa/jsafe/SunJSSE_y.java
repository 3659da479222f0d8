/*
 * Stand-in for the COM.rsa.jsafe toolkit: invalid key.
 */
package COM.rsa.jsafe;

public class SunJSSE_y extends SunJSSE_n {

    public SunJSSE_y(String message) {
        super(message);
    }
}
