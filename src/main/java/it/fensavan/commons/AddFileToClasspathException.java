/*
 * Checked exception whose only content is the wrapped underlying cause.
 */
package it.fensavan.commons;

public class AddFileToClasspathException extends Exception {

	private static final long serialVersionUID = 1L;

	public AddFileToClasspathException(Throwable cause) {
		super(cause);
	}

}
