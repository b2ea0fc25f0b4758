package com.lanvenix.http;

import org.json.JSONTokener;

/**
 * The body parsed as JSON: a JSONObject, JSONArray, or a plain value.
 */
public class GenericJSONConverter implements IDataConverter<Object> {

	public static final GenericJSONConverter instance = new GenericJSONConverter();

	private GenericJSONConverter() {
	}

	@Override
	public Object convert(Data data) throws Exception {
		return new JSONTokener(TextConverter.instance.convert(data)).nextValue();
	}
}
