/*
 * Checked exception carrying an int status and a raw message. The superclass message combines
 * both, so status 3 and "bad" give "status: 3, message: bad", while toString reports the two
 * fields.
 */
package com.zenrelix.exception;

public final class InvalidDataException extends Exception {
	private static final long	serialVersionUID	= 1L;
	private final int			status;
	private final String		message;

	public InvalidDataException(final int status, final String message) {
		super("status: " + status + ", message: " + message);
		this.status = status;
		this.message = message;
	}

	@Override
	public final String toString() {
		return "InvalidDataException [status=" + status + ", message=" + message + ']';
	}

}
