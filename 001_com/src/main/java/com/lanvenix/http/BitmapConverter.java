/*
 * Decodes a response body into a Bitmap using one shared, stateless converter instance; bytes that
 * cannot be decoded become an IOException naming the URL.
 */
package com.lanvenix.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * The body decoded as an image (GIF, JPEG, PNG...).
 */
public class BitmapConverter implements IDataConverter<Bitmap> {

	public static final BitmapConverter instance = new BitmapConverter();

	private BitmapConverter() {
	}

	@Override
	public Bitmap convert(Data data) throws Exception {
		byte[] bytes = data.getBytes();
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// BitmapFactory returns null rather than throwing for undecodable bytes, so this check
		// makes the request fail.
		if (bitmap == null) {
			throw new IOException("Not an image: " + data.getUrl());
		}
		return bitmap;
	}
}
