/*
 * Exception whose message is either a given string or the full text of an error stream.
 */
package com.melnovik.infield.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

public class MelnovikAPIError extends Exception {
	public String message;

	public MelnovikAPIError(String message) {
		this.message = message;
	}

	public MelnovikAPIError(InputStream error) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(error));
		// Lines are joined with no separator, so lines "a" and "b" become "ab".
		this.message = reader.lines().collect(Collectors.joining());
	}

	@Override
	public String getMessage() {
		return message;
	}
}
