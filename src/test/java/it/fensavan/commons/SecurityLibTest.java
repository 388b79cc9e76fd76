/*
 * Tests SecurityLib's hashing, salted passwords and symmetric encryption. hash accepts a byte
 * array or an input stream and gives the same digest for both. hashPassword combines a password
 * with a hex salt from generateSalt, and checkPassword compares against the stored hash. crypt and
 * decrypt without a key use the hex key set in the system property ENCRYPTION_KEY_PROPERTY, while
 * getCrypter binds an explicit key and algorithm.
 */
package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

class SecurityLibTest {

    private static final byte[] ABC = "abc".getBytes(StandardCharsets.UTF_8);

    @Test
    void hashingAndPasswords() throws Exception {
        String sha256 = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
        // The stream overload must produce exactly the bytes of the array overload.
        assertEquals(sha256, HexFormat.of().formatHex(SecurityLib.hash(ABC, SecurityLib.HASH_ALGORITHM_SHA256)));
        assertEquals(sha256, HexFormat.of().formatHex(
                SecurityLib.hash(new ByteArrayInputStream(ABC), SecurityLib.HASH_ALGORITHM_SHA256)));
        assertEquals("900150983cd24fb0d6963f7d28e17f72",
                HexFormat.of().formatHex(SecurityLib.hash(ABC, SecurityLib.HASH_ALGORITHM_MD5)));
        // An unknown algorithm name throws NoSuchAlgorithmException.
        assertThrows(NoSuchAlgorithmException.class, () -> SecurityLib.hash(ABC, "NOPE"));

        String salt = SecurityLib.generateSalt();
        // 40 hex characters make 20 bytes, and two calls must differ.
        assertTrue(salt.matches("[0-9a-fA-F]{40}"));
        assertNotEquals(salt, SecurityLib.generateSalt());
        String hash = SecurityLib.hashPassword("segreto", salt);
        // 64 hex characters make 32 bytes, the length of a SHA-256 digest.
        assertTrue(hash.matches("[0-9a-fA-F]{64}"));
        assertTrue(SecurityLib.checkPassword("segreto", hash, salt));
        // Passwords are case-sensitive, and the right password with another salt fails too.
        assertFalse(SecurityLib.checkPassword("Segreto", hash, salt));
        assertFalse(SecurityLib.checkPassword("segreto", hash, SecurityLib.generateSalt()));

        // the hash is SHA-256 of the password bytes followed by the salt bytes
        byte[] salted = ByteLib.union("pw".getBytes(StandardCharsets.UTF_8), new byte[] { 0x0a, (byte) 0xff });
        // The salt "0aff" is decoded from hex into the bytes 0x0a and 0xff, then appended after
        // the password bytes; toLowerCase makes the check independent of the hex case hashPassword
        // emits.
        assertEquals(HexFormat.of().formatHex(SecurityLib.hash(salted, SecurityLib.HASH_ALGORITHM_SHA256)),
                SecurityLib.hashPassword("pw", "0aff").toLowerCase());
    }

    @Test
    void encryption() throws GeneralSecurityException {
        byte[] text = "testo riservato".getBytes(StandardCharsets.UTF_8);
        byte[] sharedKey = SecurityLib.generateKey(SecurityLib.ENCRYPTION_ALGORITHM_AES);
        // Must be set before the keyless crypt and decrypt. Being a JVM-wide system property, it
        // stays set after this test.
        System.setProperty(SecurityLib.ENCRYPTION_KEY_PROPERTY, HexFormat.of().formatHex(sharedKey));
        byte[] crypted = SecurityLib.crypt(text);
        assertFalse(ByteLib.equals(text, crypted));
        assertArrayEquals(text, SecurityLib.decrypt(crypted));
        // A crypter built on the same key decrypts what keyless crypt produced, so that key was
        // used.
        assertArrayEquals(text, SecurityLib.getCrypter(sharedKey, SecurityLib.ENCRYPTION_ALGORITHM_AES).decrypt(crypted));

        for (String algorithm : new String[] { SecurityLib.ENCRYPTION_ALGORITHM_DES, SecurityLib.ENCRYPTION_ALGORITHM_AES }) {
            byte[] key = SecurityLib.generateKey(algorithm);
            Crypter crypter = SecurityLib.getCrypter(key, algorithm);
            byte[] secret = crypter.crypt(text);
            assertFalse(ByteLib.equals(text, secret));
            assertArrayEquals(text, crypter.decrypt(secret));
            assertArrayEquals(text, crypter.decrypt(crypter.crypt(text)));
            // Decrypting with a different key of the same algorithm throws
            // GeneralSecurityException.
            assertThrows(GeneralSecurityException.class,
                    () -> SecurityLib.getCrypter(SecurityLib.generateKey(algorithm), algorithm).decrypt(secret));
        }
        // AES keys from generateKey are 16 bytes long.
        assertEquals(16, SecurityLib.generateKey(SecurityLib.ENCRYPTION_ALGORITHM_AES).length);
        // RSA key generation and a Blowfish crypter are refused with NoSuchAlgorithmException.
        assertThrows(NoSuchAlgorithmException.class, () -> SecurityLib.generateKey("RSA"));
        assertThrows(NoSuchAlgorithmException.class, () -> SecurityLib.getCrypter(new byte[16], "Blowfish"));
    }

}
