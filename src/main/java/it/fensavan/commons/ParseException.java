/*
 * Checked exception ParseLib throws when a text cannot be turned into the requested type.
 */
package it.fensavan.commons;

public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseException() {
	}

	public ParseException(String message) {
		super(message);
	}

	public ParseException(Throwable cause) {
		super(cause);
	}

}
