package it.fensavan.commons;

/**
 * Questo errore viene sollevato se la lettura, la scrittura o la copia di una proprietà di un bean fallisce.
 *
 */
public class BeanException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BeanException(Throwable ex) {
        super( ex );
    }

    public BeanException(String message) {
        super( message );
    }

}
