package com.lanvenix.http;

/**
 * Turns downloaded (or cached) data into the object a caller wants. A converter that throws
 * makes the request fail with that exception as the cause.
 */
public interface IDataConverter<T> {
	T convert(Data data) throws Exception;
}
