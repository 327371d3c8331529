/*
 * Wraps an exception from a failed connection and prefixes its message with a fixed
 * connection-failure text.
 */
package com.melnovik.infield.util;

public class ConnectionError extends Exception {
	public Exception cause;
	
	public ConnectionError(Exception cause) {
		this.cause = cause;
	}

	@Override
	public String getMessage() {
		return String.format("Impossible to connect with Melnovik AI: %s", cause.getMessage());
	}
}
