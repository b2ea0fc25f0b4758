package com.lanvenix.http;

/**
 * The body as text, in the charset the content type names (UTF-8 when it names none).
 */
public class TextConverter implements IDataConverter<String> {

	public static final TextConverter instance = new TextConverter();

	private TextConverter() {
	}

	@Override
	public String convert(Data data) throws Exception {
		return new String(data.getBytes(), data.getCharset("UTF-8"));
	}
}
