package it.fensavan.commons;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * La libreria definisce metodi per copiare il contenuto degli <i>stream</i> di byte.
 */
public final class StreamLib {

    private static final int BUFFER_SIZE = 16 * 1024;

    private StreamLib () {
    }


    //////////////////////////////////////////
    //
    // COPY STREAM
    //
    //////////////////////////////////////////

    /**
     * Questo metodo copia il contenuto dello stream di <i>input</i> al stream di <i>output</i> usando un buffer di 16Kb.
     * Successivamente alla copia viene invocata la chiusura dei stream.
     *
     * @param in
     * @param out
     * @throws IOException in caso di errore di I/O
     */
    public static void copyAndClose(InputStream in, OutputStream out) throws IOException {
        copyAndClose( in, out, BUFFER_SIZE );
    }

    /**
     * Questo metodo copia il contenuto dello stream di <i>input</i> al stream di <i>output</i>.
     * Successivamente alla copia viene invocata la chiusura dei stream.
     *
     * @param in
     * @param out
     * @param bufferSize
     * @throws IOException in caso di errore di I/O
     */
    public static void copyAndClose(InputStream in, OutputStream out, int bufferSize) throws IOException {
        try (in; out) {
            copy( in, out, bufferSize );
        }
    }

    /**
     * Questo metodo copia il contenuto dello stream di <i>input</i> al stream di <i>output</i> usando un buffer di 16Kb.
     *
     * @param in
     * @param out
     * @throws IOException in caso di errore di I/O
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        copy( in, out, BUFFER_SIZE );
    }

    /**
     * Questo metodo copia il contenuto dello stream di <i>input</i> al stream di <i>output</i>.
     *
     * @param in
     * @param out
     * @param bufferSize
     * @throws IOException in caso di errore di I/O
     */
    public static void copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
        Validate.notNull( in );
        Validate.notNull( out );
        final byte[] buffer = new byte[bufferSize];

        int read;
        do {
            read = in.read( buffer );
            if (read > 0)
                out.write( buffer, 0, read );
        } while ( read > 0 );
    }

    //////////////////////////////////////////
    //
    // BYTE ARRAY
    //
    //////////////////////////////////////////

    /**
     * Questo metodo legge i byte da uno stream di input in un array di byte
     * 
     * @param in
     * @return l'array di byte
     * @throws IOException in caso di errore di I/O
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        return readBytes( in, BUFFER_SIZE );
    }

    /**
     * Questo metodo legge i byte da uno stream di input in un array di byte
     * 
     * @param in
     * @param bufferSize
     * @return l'array di byte
     * @throws IOException in caso di errore di I/O
     */
    public static byte[] readBytes(InputStream in, int bufferSize) throws IOException {
        Validate.notNull( in );

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy( in, out, bufferSize );
        out.close();

        return out.toByteArray();
    }

    /**
     * Questo metodo legge i byte da uno stream di input in un array di byte e chiude lo stream di input
     * 
     * @param in
     * @return l'array di byte
     * @throws IOException
     */
    public static byte[] readBytesAndClose(InputStream in) throws IOException {
        return readBytesAndClose( in, BUFFER_SIZE );
    }

    /**
     * Questo metodo legge i byte da uno stream di input in un array di byte e chiude lo stream di input
     * 
     * @param in
     * @param bufferSize
     * @return l'array di byte
     * @throws IOException in caso di errore di I/O
     */
    public static byte[] readBytesAndClose(InputStream in, int bufferSize) throws IOException {
        Validate.notNull( in );

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyAndClose( in, out, bufferSize );

        return out.toByteArray();
    }

    //////////////////////////////////////////
    //
    // STRING
    //
    //////////////////////////////////////////

    /**
     * Questo metodo legge i byte dello stream di input associato alla stringa di definita nella <i>charset</i>.
     *
     * @param in
     * @param charset
     * @return la stringa ottenuta al terminazione dell'input stream
     * @throws IOException in caso di errore di I/O
     */
    public static String readString(InputStream in, Charset charset) throws IOException {
        return readString( in, charset, BUFFER_SIZE );
    }

    /**
     * Questo metodo legge i byte dello stream di input associato alla stringa di definita nella <i>charset</i>.
     *
     * @param in
     * @param charset
     * @param bufferSize
     * @return la stringa ottenuta al terminazione dell'input stream
     * @throws IOException in caso di errore di I/O
     */
    public static String readString(InputStream in, Charset charset, int bufferSize) throws IOException {
        Validate.notNull( in );
        Validate.notNull( charset );

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy( in, out, bufferSize );
        out.close();

        return out.toString( charset );
    }

    /**
     * Questo metodo legge i byte dello stream di input, definendo la stringa associata alla <i>charset</i> fornita e chiudendo lo stream di input.
     *
     * @param in
     * @param charset
     * @return la stringa ottenuta al termine della fine dell'input stream
     * @throws IOException in caso di errore di I/O
     */
    public static String readStringAndClose(InputStream in, Charset charset) throws IOException {
        return readStringAndClose( in, charset, BUFFER_SIZE );
    }

    /**
     * Questo metodo legge i byte dello stream di input, definendo la stringa associata alla <i>charset</i> fornita e chiudendo lo stream di input.
     *
     * @param in
     * @param charset
     * @param bufferSize
     * @return la stringa ottenuta al termine della fine dell'input stream
     * @throws IOException in caso di errore di I/O
     */
    public static String readStringAndClose(InputStream in, Charset charset, int bufferSize) throws IOException {
        Validate.notNull( in );

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyAndClose( in, out, bufferSize );

        return out.toString( charset );
    }

}
