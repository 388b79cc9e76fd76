package it.fensavan.commons;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * La libreria definisce metodi per ottenere <b>hash</b> dato un algoritmo ed esecuzione di algoritmi di cifratura e decifratura ( <b>encryption</b> and <b>decryption</b> ).
 *
 */
public final class SecurityLib {

    public static final String HASH_ALGORITHM_SHA256 = "SHA-256";

    public static final String HASH_ALGORITHM_MD5 = "MD5";

    public static final String ENCRYPTION_ALGORITHM_DES = "DES";

    public static final String ENCRYPTION_ALGORITHM_AES = "AES";

    /**
     * Proprietà di sistema con la chiave AES di 16 byte, in formato esadecimale, usata da {@link #crypt(byte[])} e {@link #decrypt(byte[])}.
     */
    public static final String ENCRYPTION_KEY_PROPERTY = "it.fensavan.commons.SecurityLib.key";

    private static final int BUFFER_LENGTH = 8192;

    private static final String SHA1PRNG_ALGORITHM = "SHA1PRNG";

    private static final int SALT_LENGTH = 20;

    private static final String PASSWORD_ENCODING = "UTF-8";

    private static final int DES_KEY_LENGTH = 56;

    private static final int AES_KEY_LENGTH = 128;


    private SecurityLib () {
    }

    /* *****************************************************************************************************
     *
     * HASH
     *
     ******************************************************************************************************/

    /**
     * Questo metodo calcola l'hash dell'input stream ottenuto da uno stream di byte generando un buffer di 8192 byte per l'analisi.
     * L'algoritmo viene applicato all'intero stream di byte, che al termine viene chiuso.
     *
     * @param inputStream
     * @param algorithm
     * @return un array di byte
     * @throws NoSuchAlgorithmException in caso l'algoritmo non sia valido
     * @throws IOException in caso di IO Exception
     */
    public static byte[] hash(InputStream inputStream, String algorithm) throws NoSuchAlgorithmException, IOException {
        Validate.notNull( inputStream );
        final MessageDigest md = MessageDigest.getInstance( algorithm );

        byte[] bytes = new byte[BUFFER_LENGTH];
        try (inputStream) {
            int count = inputStream.read( bytes );
            while ( count != - 1 ) {
                md.update( bytes, 0, count );
                count = inputStream.read( bytes );
            }
        }

        return md.digest();
    }

    /**
     * Questo metodo ottiene l'hash di un array di byte.
     *
     * @param bytes
     * @param algorithm
     * @return un array di byte
     * @throws NoSuchAlgorithmException in caso l'algoritmo non sia valido
     */
    public static byte[] hash(byte[] bytes, String algorithm) throws NoSuchAlgorithmException {
        Validate.notNull( bytes );
        final MessageDigest md = MessageDigest.getInstance( algorithm );
        md.update( bytes );
        return md.digest();
    }

    /* *****************************************************************************************************
     *
     * PASSWORD
     *
     ******************************************************************************************************/

    /**
     * Questo metodo genera un nuovo <i>salt</i> per una password.
     *
     * @return 20 byte casuali in formato esadecimale.
     * @throws NoSuchAlgorithmException in caso l'algoritmo non sia disponibile nell'ambiente di esecuzione
     */
    public static String generateSalt() throws NoSuchAlgorithmException {
        byte[] bytes = new byte[SALT_LENGTH];
        SecureRandom.getInstance( SHA1PRNG_ALGORITHM ).nextBytes( bytes );
        return StringLib.hex( bytes );
    }

    /**
     * Questo metodo genera un hash di una password associata al <i>salt</i> specificato.
     *
     * @param password
     * @param salt
     * @return una stringa con la password hashata in formato esadecimale.
     * @throws NoSuchAlgorithmException in caso l'algoritmo non sia disponibile nell'ambiente di esecuzione
     * @throws UnsupportedEncodingException in caso la codifica non sia supportata nell'ambiente di esecuzione
     */
    public static String hashPassword(String password, String salt) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        Validate.notNull( password );
        Validate.notNull( salt );
        final byte[] passwordAsBytes = password.getBytes( PASSWORD_ENCODING );
        final byte[] saltAsByte = StringLib.hexToByte( salt );
        final byte[] saltedPassword = new byte[passwordAsBytes.length + saltAsByte.length];
        System.arraycopy( passwordAsBytes, 0, saltedPassword, 0, passwordAsBytes.length );
        System.arraycopy( saltAsByte, 0, saltedPassword, passwordAsBytes.length, saltAsByte.length );
        return StringLib.hex( hash( saltedPassword, HASH_ALGORITHM_SHA256 ) );
    }

    /**
     * Questo metodo permette di verificare la validità della password stessa
     *
     * @param passwordToCheck
     * @param hash
     * @param salt
     * @return <b>true</b> se i dati della password sono coerenti
     * @throws NoSuchAlgorithmException in caso l'algoritmo non sia disponibile nell'ambiente di esecuzione
     * @throws UnsupportedEncodingException in caso la codifica non sia supportata nell'ambiente di esecuzione
     */
    public static boolean checkPassword(String passwordToCheck, String hash, String salt) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        Validate.notNull( passwordToCheck );
        Validate.notNull( hash );
        Validate.notNull( salt );
        final String hashToCheck = hashPassword( passwordToCheck, salt );
        return CommonsLib.equals(hash, hashToCheck);
    }

    /* *****************************************************************************************************
     *
     * CRYPT & DECRYPT
     *
     ******************************************************************************************************/

    private static Crypter getCrypterInstance() throws GeneralSecurityException {
        final Crypter crypter = CrypterHolder.getInstance();
        if (crypter == null) {
            throw new GeneralSecurityException( "Chiave assente o non valida nella proprietà di sistema " + ENCRYPTION_KEY_PROPERTY );
        }
        return crypter;
    }

    /**
     * Questo metodo definisce una sostituzione per un array di byte. Il crypter usato è AES, con la chiave della proprietà di sistema {@link #ENCRYPTION_KEY_PROPERTY}.
     *
     * @param bytesToCrypt
     * @return l'array sostituito con l'array dato in ingresso
     * @throws GeneralSecurityException per un errore generalizzato, anche se la chiave manca o non è valida
     */
    public static byte[] crypt(byte[] bytesToCrypt) throws GeneralSecurityException {
        return getCrypterInstance().crypt( bytesToCrypt );
    }

    /**
     * Questo metodo definisce una sostituzione per un array di byte cifrato. Il cripter usato è AES, con la chiave della proprietà di sistema {@link #ENCRYPTION_KEY_PROPERTY}.
     *
     * @param bytesToDecrypt
     * @return l'array di byte decrittato
     * @throws GeneralSecurityException per un errore generalizzato, anche se la chiave manca o non è valida
     */
    public static byte[] decrypt(byte[] bytesToDecrypt) throws GeneralSecurityException {
        return getCrypterInstance().decrypt( bytesToDecrypt );
    }

    /**
     * Questo metodo ritorna una sola chiave per l'algoritmo di cifratura.
     *
     * @param algorithm
     * @return la chiave
     * @throws NoSuchAlgorithmException in caso l'algoritmo non sia disponibile nell'ambiente di esecuzione
     */
    public static byte[] generateKey(String algorithm) throws NoSuchAlgorithmException {
        validateAlgorithm( algorithm );
        final int keyLength;
        if (ENCRYPTION_ALGORITHM_DES.equals( algorithm ))
            keyLength = DES_KEY_LENGTH;
        else if (ENCRYPTION_ALGORITHM_AES.equals( algorithm ))
            keyLength = AES_KEY_LENGTH;
        else
            throw new IllegalStateException();
        final KeyGenerator kgen = KeyGenerator.getInstance( algorithm );
        kgen.init( keyLength );
        final SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    /**
     * Questo metodo ritorna un nuovo {@link Crypter sostituto di bytes} configurato con la chiave e l'algoritmo scelti.
     *
     * @param key
     * @param algorithm
     * @return un nuovo sostituto di bytes
     * @throws GeneralSecurityException
     */
    public static Crypter getCrypter(byte[] key, String algorithm) throws GeneralSecurityException {
        Validate.notNull( key );
        validateAlgorithm( algorithm );
        return new Crypter( key, algorithm );
    }

    private static final String[] ENCRYPTION_ALGORITHMS = new String[] { ENCRYPTION_ALGORITHM_DES, ENCRYPTION_ALGORITHM_AES };

    private static void validateAlgorithm(String algorithm) throws NoSuchAlgorithmException {
        if ( ! ArrayLib.contains( ENCRYPTION_ALGORITHMS, algorithm ))
            throw new NoSuchAlgorithmException();
    }

    private static class CrypterHolder {

        static Crypter getInstance() {
            return LazyHolder.INSTANCE;
        }

        private static class LazyHolder {
            static final Crypter INSTANCE;
            static {
                // chiave AES di 16 byte in formato esadecimale, letta una sola volta al primo utilizzo
                final String encKey = System.getProperty( ENCRYPTION_KEY_PROPERTY );
                Crypter crypter = null;
                try {
                    if (encKey != null)
                        crypter = new Crypter( StringLib.hexToByte( encKey ), ENCRYPTION_ALGORITHM_AES );
                } catch (GeneralSecurityException | IllegalArgumentException ex) {
                    // chiave non esadecimale o di lunghezza errata: crypt e decrypt lo segnalano
                }
                INSTANCE = crypter;
            }
        }

    }

}
