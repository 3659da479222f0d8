package com.sun.net.ssl.internal.ssl;

/**
 * Base of the RSA cipher wrapper SunJSSE_bl.
 */
abstract class SunJSSE_bj {
}
