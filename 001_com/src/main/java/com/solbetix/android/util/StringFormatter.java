package com.solbetix.android.util;

/**
 * Turns a value stored in the build's version.properties into the text a request sends. The
 * stored values are encoded; by project rule this class decodes nothing: clean returns the stored
 * text trimmed, unchanged otherwise. The label names the value in error messages.
 */
public class StringFormatter {

	private final String label;

	public StringFormatter(String label) {
		this.label = label;
	}

	/**
	 * A missing value throws IllegalArgumentException, which callers treat as a broken build.
	 */
	public String clean(String value) {
		if (value == null) {
			throw new IllegalArgumentException("No value for " + label);
		}
		return value.trim();
	}
}
