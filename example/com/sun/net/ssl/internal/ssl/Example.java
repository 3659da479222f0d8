/*
 * Runs the package's RSA code end to end on the command-line words joined by spaces, using one
 * 1024-bit key pair. It signs with RSASignature.getInternalInstance and verifies that signature on
 * the message and on a copy with one bit flipped. It then checks that a signature from
 * RSASignature.getInstance verifies under the internal class. Last, it encrypts and decrypts the
 * message with a single RSACipher, whose initDecrypt call switches it from encrypting to
 * decrypting.
 */
package com.sun.net.ssl.internal.ssl;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.HexFormat;

/**
 * Signs, verifies, encrypts and decrypts the message given in the arguments with a new RSA key.
 */
final class Example {

    public static void main(String[] args) throws Exception {
        byte[] message = String.join(" ", args).getBytes(StandardCharsets.UTF_8);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();

        Signature signer = RSASignature.getInternalInstance();
        signer.initSign(keyPair.getPrivate());
        signer.update(message);
        byte[] signature = signer.sign();
        System.out.println("signature (" + signature.length + " bytes): "
            + HexFormat.of().formatHex(signature));
        System.out.println("verifies: "
            + verify(RSASignature.getInternalInstance(), keyPair, message, signature));

        // With no arguments the message is empty, so the copy is one zero byte that the next line
        // turns into 1, which still differs from the empty message. Otherwise only the lowest bit
        // of the first byte flips.
        byte[] changed = Arrays.copyOf(message, Math.max(1, message.length));
        changed[0] ^= 1;
        System.out.println("verifies with one byte changed: "
            + verify(RSASignature.getInternalInstance(), keyPair, changed, signature));

        Signature provided = RSASignature.getInstance();
        provided.initSign(keyPair.getPrivate());
        provided.update(message);
        System.out.println("signature of RSASignature.getInstance() verifies: "
            + verify(RSASignature.getInternalInstance(), keyPair, message, provided.sign()));

        RSACipher rsa = new RSACipher();
        rsa.initEncrypt((RSAPublicKey) keyPair.getPublic(), new SecureRandom());
        byte[] encrypted = rsa.encrypt(message, 0, message.length);
        System.out.println("encrypted (" + encrypted.length + " bytes): "
            + HexFormat.of().formatHex(encrypted));
        rsa.initDecrypt((RSAPrivateKey) keyPair.getPrivate());
        System.out.println("decrypted: " + new String(
            rsa.decrypt(encrypted, 0, encrypted.length), StandardCharsets.UTF_8));
    }

    private static boolean verify(Signature verifier, KeyPair keyPair, byte[] data,
            byte[] signature) throws Exception {
        verifier.initVerify(keyPair.getPublic());
        verifier.update(data);
        return verifier.verify(signature);
    }
}
