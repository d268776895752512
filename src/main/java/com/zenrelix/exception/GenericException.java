/*
 * Checked exception with no extra state and only the default constructor.
 */
package com.zenrelix.exception;

public final class GenericException extends Exception {
	private static final long	serialVersionUID	= 1L;
}
