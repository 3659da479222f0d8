package com.sun.net.ssl.internal.ssl;

/**
 * Base of the RSA cipher wrapper RSACipher.
 */
abstract class SunJSSE_bj {
}
