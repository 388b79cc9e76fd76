/*
 * Unchecked exception ByteSerializer throws for unsupported charsets, bad map keys and unhandled
 * types.
 */
package it.fensavan.commons;

public class ByteSerializationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ByteSerializationException() {
    }

    public ByteSerializationException(final String message) {
        super(message);
    }

}
