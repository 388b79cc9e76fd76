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
	
	private final Cipher encrypter;
	private final Cipher decrypter;
	
	Crypter(byte[] key, String algorithm) throws GeneralSecurityException {
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
		
		// The same algorithm string names both the key algorithm and the cipher transformation.
		encrypter = Cipher.getInstance(algorithm);
		encrypter.init(Cipher.ENCRYPT_MODE, secretKeySpec);
		
		decrypter = Cipher.getInstance(algorithm);
		decrypter.init(Cipher.DECRYPT_MODE, secretKeySpec);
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
		return encrypter.doFinal(bytes);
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
		return decrypter.doFinal(bytes);
	}

}
