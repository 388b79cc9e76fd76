/*
 * Holds two ciphers built from one key and one algorithm name: one initialised for encryption, one
 * for decryption. crypt and decrypt reuse them instead of creating a cipher per call. Setup errors
 * surface from the package-private constructor as GeneralSecurityException.
 */
package it.fensavan.commons;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Crypter {
	
	private final Cipher encripter;
	private final Cipher decripter;
	
	Crypter(byte[] key, String algorithm) throws GeneralSecurityException {
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
		
		// The same algorithm string names both the key algorithm and the cipher transformation.
		encripter = Cipher.getInstance(algorithm);
		encripter.init(Cipher.ENCRYPT_MODE, secretKeySpec);
		
		decripter = Cipher.getInstance(algorithm);
		decripter.init(Cipher.DECRYPT_MODE, secretKeySpec);
	}
	
	/**
	 * Cifra i byte
	 * 
	 * @param bytes
	 * 			bytes bytes testo da cifrare.
	 * @return
	 * 			bytes i byte cifrati.
	 */
	public byte[] crypt(byte[] bytes) throws GeneralSecurityException {
		Validate.notNull(bytes);
		return encripter.doFinal(bytes);
	}
	
	/**
	 * Decifra i byte
	 * 
	 * @param bytes
	 * 			bytes bytes testo da decifrare.
	 * @return
	 * 			bytes i byte decifrati.
	 */
	public byte[] decrypt(byte[] bytes) throws GeneralSecurityException {
		Validate.notNull(bytes);
		return decripter.doFinal(bytes);
	}

}
