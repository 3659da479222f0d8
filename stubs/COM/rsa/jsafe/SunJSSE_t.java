/*
 * Stand-in for the COM.rsa.jsafe toolkit: no such padding.
 */
package COM.rsa.jsafe;

public class SunJSSE_t extends SunJSSE_n {

    public SunJSSE_t(String message) {
        super(message);
    }
}
