package com.melnovik.infield.util;

/**
 * An answer of the server whose status is outside 100–299.
 */
public class HttpException extends Exception {
	public int code;
	public String message;

	public HttpException(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String getMessage() {
		return String.format("HTTP %d %s", code, message);
	}
}
