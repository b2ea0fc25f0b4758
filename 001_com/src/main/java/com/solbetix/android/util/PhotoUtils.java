/*
 * Media-store helpers for photos. They produce a micro thumbnail for an image or video content
 * URI, rotated by the image's stored orientation. They also create an empty external image entry
 * for the camera to write into, remove that entry when it is unused, and open a photo in another
 * app. Storage operations first require external storage to be mounted, and report its absence
 * through StorageUnavailableException.
 */
package com.solbetix.android.util;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.widget.Toast;

public class PhotoUtils {
	private static final boolean LOCAL_LOGD = false;
	private static final String TAG = PhotoUtils.class.getSimpleName();

	/**
	 * Projection and selection used to look up one image's orientation by _ID in
	 * getImageOrientation.
	 */
	private static final String[] IMAGE_PROJECTION = { Images.Media._ID, Images.Media.ORIENTATION };
	private static final String IMAGE_SELECTION = Images.Media._ID + " = ?";

	/**
	 * Returns the thumbnail of an image/video from the media store.
	 * 
	 * @throws StorageUnavailableException
	 *             External storage is not available
	 */
	public static Bitmap getThumbnail(Context context, Uri mediaUri) throws StorageUnavailableException {
		if (mediaUri == null) {
			throw new IllegalArgumentException("mediaUrl cannot be null");
		}

		checkMediaMounted();

		final Bitmap thumbnail;

		// The media id is parsed from the URI's last path segment, so mediaUri must end in a
		// numeric id.
		long imageId = ContentUris.parseId(mediaUri);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A value of 1 means the stored thumbnail is not downsampled.
		options.inSampleSize = 1;

		String type = context.getContentResolver().getType(mediaUri);
		// The MIME type decides which table is used: any type containing "video" uses video
		// thumbnails, and an unknown (null) type is treated as an image.
		final boolean isVideo = type != null && type.toLowerCase().contains("video");
		if (isVideo) {
			thumbnail = Video.Thumbnails.getThumbnail(context.getContentResolver(), imageId, Video.Thumbnails.MICRO_KIND, options);
		} else {
			thumbnail = Images.Thumbnails.getThumbnail(context.getContentResolver(), imageId, Images.Thumbnails.MICRO_KIND, options);
		}

		// A missing thumbnail is an error rather than a null result, so callers get either a
		// bitmap or an exception.
		if (thumbnail == null) {
			throw new IllegalStateException("Thumbnail not found");
		}

		// For images, orientation is looked up in the images table by the same id.
		return isVideo ? thumbnail : rotate(thumbnail, getImageOrientation(context, imageId));
	}

	public static Uri prepareFileForCamera(Context context) throws StorageUnavailableException {
		final Uri fileUri;

		checkMediaMounted();

		String fileName = "temp-photo.jpg";
		ContentValues values = new ContentValues();
		values.put(Images.Media.TITLE, fileName);
		values.put(Images.Media.DESCRIPTION, "Image from camera");
		// Inserts a new, empty row in external images and returns its URI for the camera to write
		// to. The row stays until removeUnusedFileForCamera deletes it.
		fileUri = context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);

		return fileUri;
	}

	public static void removeUnusedFileForCamera(Context context, Uri fileUri) {
		context.getContentResolver().delete(fileUri, null, null);
	}

	public static void checkMediaMounted() throws StorageUnavailableException {
		// Only MEDIA_MOUNTED passes; read-only or absent storage throws.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			throw new StorageUnavailableException();
		}
	}

	public static int getImageOrientation(Context context, long imageId) {
		Cursor cursor = null;
		try {
			cursor = Images.Media.query(context.getContentResolver(), Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, IMAGE_SELECTION,
				new String[] { String.valueOf(imageId) }, null);

			// An id with no matching row fails here. A null cursor fails with a
			// NullPointerException at this call, which the catch turns into "Unknown cursor
			// error".
			if (cursor.moveToFirst()) {
				return (cursor.getInt(cursor.getColumnIndex(Images.Media.ORIENTATION)));
			} else {
				throw new IllegalStateException("Cursor was not found");
			}
		} catch (Exception ex) {
			String errMsg = "Unknown cursor error";
			// Only an exact IllegalStateException keeps its message. Every failure leaves as an
			// IllegalStateException, and the finally block closes the cursor either way.
			if (ex.getClass() == IllegalStateException.class) {
				errMsg = ex.getMessage();
			}
			throw new IllegalStateException(errMsg);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static Bitmap rotate(Bitmap source, int orientation) {
		// The orientation is in degrees. 0 returns the same bitmap object; any other value builds
		// a new filtered bitmap rotated about its centre, e.g. 90 turns a 100x60 thumbnail into
		// 60x100.
		if (orientation != 0) {
			Matrix matrix = new Matrix();
			matrix.setRotate(orientation, source.getWidth() / 2f, source.getHeight() / 2f);
			source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		}
		return source;
	}

	
	public static void showPhoto(Context context, Uri uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "image/*");
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(context, "Unable to show photo.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The exception is thrown when Android external storage is not available.
	 * 
	 */
	public static class StorageUnavailableException extends Exception {

		private static final long serialVersionUID = -6950980431852891898L;

		/**
		 * The message is fixed no matter how the exception was built.
		 */
		@Override
		public String getMessage() {
			return "External storage is not available";
		}

	}

}
