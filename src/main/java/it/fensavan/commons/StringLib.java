package it.fensavan.commons;

import java.util.HexFormat;

/**
 * La libreria definisce metodi di utilità sulle stringhe.
 */
public final class StringLib {

    private StringLib () {
    }

    /**
     * Questo metodo verifica se la stringa è <b>null</b>, vuota o composta da soli spazi.
     *
     * @param str
     * @return <b>true</b> se la stringa è blank
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Questo metodo ritorna la rappresentazione esadecimale di un array di byte, due cifre per byte.
     *
     * @param bytes
     * @return una stringa in formato esadecimale
     */
    public static String hex(byte[] bytes) {
        return HexFormat.of().formatHex( bytes );
    }

    /**
     * Questo metodo ritorna l'array di byte rappresentato da una stringa in formato esadecimale.
     *
     * @param hex
     * @return un array di byte
     */
    public static byte[] hexToByte(String hex) {
        return HexFormat.of().parseHex( hex );
    }

}
