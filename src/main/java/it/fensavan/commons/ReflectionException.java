package it.fensavan.commons;

/**
 * Questo errore viene sollevato se un'eccezione viene generata all'interno di un <i>context</i> di riflessione.
 *
 */
public class ReflectionException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ReflectionException(Throwable ex) {
        super( ex );
    }

}
