/*
 * Stand-in for the COM.rsa.jsafe toolkit: no such algorithm.
 */
package COM.rsa.jsafe;

public class SunJSSE_m extends SunJSSE_n {

    public SunJSSE_m(String message) {
        super(message);
    }
}
