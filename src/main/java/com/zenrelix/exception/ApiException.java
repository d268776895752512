/*
 * Checked exception that carries only an optional message and adds no state.
 */
package com.zenrelix.exception;

public final class ApiException extends Exception {
	private static final long	serialVersionUID	= 2L;

	public ApiException() {
		super();
	}

	public ApiException(final String message) {
		super(message);
	}
}
