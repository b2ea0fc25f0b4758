package com.lanvenix.http;

/**
 * Picks the converter registered with the manager service for the data's content type (JSON,
 * images, text). Data of any other type, or without one, is returned as its raw bytes.
 */
public class ContentTypeBasedConverter implements IDataConverter<Object> {

	public static final ContentTypeBasedConverter instance = new ContentTypeBasedConverter();

	private ContentTypeBasedConverter() {
	}

	@Override
	public Object convert(Data data) throws Exception {
		String contentType = data.getContentType();
		HttpManagerService service = HttpManagerService.instance;
		IDataConverter<?> converter = null;
		if (contentType != null && service != null) {
			converter = service.defaultConverters.get(contentType);
		}
		return converter != null ? converter.convert(data) : data.getBytes();
	}
}
