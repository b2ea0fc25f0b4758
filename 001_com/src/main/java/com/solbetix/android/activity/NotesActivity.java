/*
 * Edits the note of one entry, found by the entry_uuid extra, made of free text plus two photo
 * slots. Each slot is a PhotoButton that shows a thumbnail for a stored URI or a camera
 * placeholder. Tapping an empty slot offers a gallery pick or a camera capture, and the tapped
 * button's id is remembered so onActivityResult can put the returned URI into it. Tapping a filled
 * slot offers viewing or removing the photo. saveNote rebuilds the entry's note from the editor
 * and the buttons in layout order. The slot URIs, text, change flag, pending button and camera URI
 * all go through onSaveInstanceState.
 */
package com.solbetix.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbetix.android.CardFlowManager;
import com.solbetix.android.entry.Entry;
import com.solbetix.android.omniture.TrackAddNotesEvent;
import com.solbetix.android.omniture.TrackErrorEvent;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.util.PhotoUtils;
import com.ixleto.android.R;

public class NotesActivity extends Activity implements View.OnClickListener {
	private static final String PHOTO_URI_2 = "photo_uri2";
	private static final String PHOTO_URI_1 = "photo_uri1";
	private static final String NOTES_TEXT = "notes_text";
	private static final String SELECTED_PHOTO_BUTTON = "selected";
	private static final String HAS_CHANGED = "has_changed";
	private static final String TEMP_LOCATION = "temp_location";
	private static final int VIEW_PHOTO_MENU_ID = 0;
	private static final int REMOVE_PHOTO_MENU_ID = 1;
	/**
	 * Request codes that tell onActivityResult whether the photo comes from the prepared camera
	 * file or from the picker's result data.
	 */
	private static final int CHOOSE_PHOTO_REQUEST = 1;
	private static final int CAPTURE_PHOTO_REQUEST = 2;
	/**
	 * Id of the button waiting for a photo result. A value of -1 means no button is waiting, and
	 * any result that arrives then is dropped.
	 */
	private int mSelectedPhotoButtonId = -1;
	/**
	 * Set by typing, adding a photo or removing one, and checked to decide whether leaving by Back
	 * needs confirmation.
	 */
	private boolean mChanged;
	private Entry<?> mEntry;
	/**
	 * The location the camera was told to write to. onActivityResult takes the camera photo from
	 * here rather than from the result Intent.
	 */
	private Uri mTempPhotoUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notes);

		int thumb_size =
				(int) getResources().getDimension(R.dimen.note_photo_thumbnail_size);
		int spacing =
				(int) getResources().getDimension(R.dimen.note_photo_thumbnail_spacing);
		// Each thumbnail is a square of the dimension size with only a left margin, which spaces
		// the buttons apart.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumb_size, thumb_size);
		params.setMargins(spacing, 0, 0, 0);

		LinearLayout layout = (LinearLayout) findViewById(R.id.thumbs_layout);

		// This listener is shared by both buttons. When a stored photo turns out to be gone, the
		// note is saved once the screen is filled in, so the stale URI is dropped and the text and
		// the other photo are kept.
		PhotoButton.PhotoChangeListener listener =
				new PhotoButton.PhotoChangeListener() {

					@Override
					public void onPhotoUnavailable() {
						layout.post(new Runnable() {
							@Override
							public void run() {
								saveNote();
							}
						});
					}
				};

		PhotoButton b = new PhotoButton(this);
		b.setPhotoChangeListener(listener);
		b.setOnClickListener(this);
		// Fixed ids let findViewById reach the buttons when saving and restoring state, and let
		// mSelectedPhotoButtonId name a button across recreation.
		b.setId(R.id.photo_button_1);
		layout.addView(b, params);

		b = new PhotoButton(this);
		b.setOnClickListener(this);
		b.setPhotoChangeListener(listener);
		b.setId(R.id.photo_button_2);
		layout.addView(b, params);

		String uuid =
				getIntent().getStringExtra("entry_uuid");
		mEntry = CardFlowManager.getInstance().findEntry(uuid);
		((TextView) findViewById(R.id.trip_name)).setText(mEntry.getName());

		// A saved state takes priority over the stored note, so unsaved edits survive recreation.
		// The listener is already attached before these setPhotoUri calls.
		if (savedInstanceState != null) {
			mSelectedPhotoButtonId = savedInstanceState.getInt(SELECTED_PHOTO_BUTTON);
			if (savedInstanceState.getString(PHOTO_URI_1) != null) {
				Uri uri =
						Uri.parse(savedInstanceState.getString(PHOTO_URI_1));
				PhotoButton button =
						(PhotoButton) findViewById(R.id.photo_button_1);
				button.setPhotoUri(uri);
			}

			if (savedInstanceState.getString(PHOTO_URI_2) != null) {
				Uri uri =
						Uri.parse(savedInstanceState.getString(PHOTO_URI_2));
				PhotoButton button =
						(PhotoButton) findViewById(R.id.photo_button_2);
				button.setPhotoUri(uri);
			}

			String text = savedInstanceState.getString(NOTES_TEXT);
			((EditText) findViewById(R.id.editor)).setText(text);
			mChanged = savedInstanceState.getBoolean(HAS_CHANGED);

			if (savedInstanceState.getString(TEMP_LOCATION) != null) {
				mTempPhotoUri =
						Uri.parse(savedInstanceState.getString(TEMP_LOCATION));
			}
		} else {
			Entry.Note note = mEntry.getNote();
			if (note != null) {
				((EditText) findViewById(R.id.editor)).setText(note.getText());

				// Photo slot x goes to button x, and only as many slots as there are buttons are
				// read. A null slot leaves its button on the placeholder.
				for (int x = 0; x < Math.min(note.getPhotos().length,
						layout.getChildCount()); x++) {
					String uri = note.getPhotos()[x];
					PhotoButton button =
							(PhotoButton) layout.getChildAt(x);
					if (uri != null) {
						button.setPhotoUri(Uri.parse(uri));
					}
				}
			}
		}

		((TextView) findViewById(R.id.editor)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The watcher is attached only after the editor has been filled from the note or
				// the saved state, so that initial text does not count as a change.
				mChanged = true;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		new TrackViewEvent("Trip Notes").trackEvent();
	}

	@Override
	public void onBackPressed() {
		// Without changes, Back leaves at once; otherwise only Yes leaves and No keeps the screen
		// open. Leaving this way never saves the note.
		if (!mChanged) {
			super.onBackPressed();
		} else {
			new AlertDialog.Builder(this)
					.setTitle(R.string.abandon_changes)
					.setMessage(R.string.confirm_cancel_note)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							NotesActivity.super.onBackPressed();
						}
					})
					.setNegativeButton(R.string.no, null)
					.show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(SELECTED_PHOTO_BUTTON, mSelectedPhotoButtonId);

		PhotoButton button =
				(PhotoButton) findViewById(R.id.photo_button_1);
		if (button.getPhotoUri() != null) {
			outState.putString(PHOTO_URI_1, button.getPhotoUri().toString());
		}

		button = (PhotoButton) findViewById(R.id.photo_button_2);
		if (button.getPhotoUri() != null) {
			outState.putString(PHOTO_URI_2, button.getPhotoUri().toString());
		}

		TextView text = (TextView) findViewById(R.id.editor);
		if (text.getText() != null) {
			outState.putString(NOTES_TEXT, ((TextView) findViewById(R.id.editor)).getText()
					.toString());
		}

		outState.putBoolean(HAS_CHANGED, mChanged);

		if (mTempPhotoUri != null) {
			outState.putString(TEMP_LOCATION, mTempPhotoUri.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// On a non-OK camera result, the prepared camera file, if there is one, is removed; a
		// cancelled gallery pick leaves the file of an earlier camera photo alone.
		if (resultCode != RESULT_OK) {
			if (requestCode == CAPTURE_PHOTO_REQUEST && mTempPhotoUri != null) {
				PhotoUtils.removeUnusedFileForCamera(this, mTempPhotoUri);
			}
			return;
		}

		Uri uri = null;
		// The camera wrote into the file prepared in takePhoto, so its stored URI is used; the
		// picker returns its choice as the Intent's data.
		if (requestCode == CAPTURE_PHOTO_REQUEST) {
			uri = mTempPhotoUri;
		} else {
			uri = intent.getData();
		}

		if (mSelectedPhotoButtonId != -1) {
			PhotoButton b =
					(PhotoButton) (PhotoButton) findViewById(mSelectedPhotoButtonId);
			b.setPhotoUri(uri);
			mSelectedPhotoButtonId = -1;

			mChanged = true;
		}
	}

	public void onSaveClick(View view) {

		saveNote();

		finish();
	}

	public void onDeleteClick(View view) {

		new AlertDialog.Builder(this).setTitle(R.string.remove_note)
				.setMessage(R.string.confirm_delete_note)
				.setPositiveButton(R.string.remove_note, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						((EditText) findViewById(R.id.editor)).setText("");
						
						((LinearLayout) findViewById(R.id.thumbs_layout))
							.removeAllViews();

						// With the text cleared and no buttons left, saveNote finds neither text
						// nor photos and sets the entry's note to null.
						saveNote();
						
						finish();

					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private void saveNote() {

		String text = ((EditText) findViewById(R.id.editor)).getText().toString();
		LinearLayout layout =
				(LinearLayout) findViewById(R.id.thumbs_layout);
		// The array keeps one slot per button, with null for an empty button, so positions match
		// the buttons when the note is loaded again. For example, a photo only on the second
		// button gives {null, uri}.
		String[] photos = new String[layout.getChildCount()];
		boolean hasPhotos = false;
		for (int x = 0; x < layout.getChildCount(); x++) {
			PhotoButton button =
					(PhotoButton) layout.getChildAt(x);
			Uri uri = button.getPhotoUri();
			if (uri != null) {
				hasPhotos = true;
				photos[x] = uri.toString();
			}
		}

		// An empty editor with no photo removes the note instead of storing an empty one. The
		// add-notes event is tracked only when a note is stored.
		if (text.length() == 0 && !hasPhotos) {
			mEntry.setNote(null);
		} else {
			mEntry.setNote(new Entry.Note(text, photos));
			new TrackAddNotesEvent().trackEvent();
		}
	}

	@Override
	public void onClick(View v) {
		PhotoButton b =
				(PhotoButton) v;
		// Recorded before any dialog opens, because the photo arrives later in onActivityResult,
		// which has to know which button to fill.
		mSelectedPhotoButtonId = b.getId();

		if (b.getPhotoUri() == null) {
			chooseOrTakePhoto(b);
		} else {
			showOptionsMenu(b);
		}
	}

	private void chooseOrTakePhoto(final PhotoButton button) {

		final String[] items =
				{ getString(R.string.choose_gallery), getString(R.string.capture_photo) };

		AlertDialog dialog =
				new AlertDialog.Builder(this)
						.setTitle(R.string.add_photo)
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {
								try {
									if (item == 0) {
										choosePhoto();
									} else {
										takePhoto();
										new TrackViewEvent("Camera").trackEvent();
									}
								} catch (PhotoUtils.StorageUnavailableException e) {
									// choosePhoto and takePhoto can both throw this before any
									// screen is launched. The user sees a toast and the error is
									// tracked.
									Toast.makeText(NotesActivity.this,
											R.string.storage_unavailable, Toast.LENGTH_SHORT)
											.show();
									
									new TrackErrorEvent(getResources()
																		.getString(R.string.storage_unavailable))
										.trackEvent();
								}
							}
						}).create();

		dialog.show();
	}

	private void showOptionsMenu(final PhotoButton button) {
		String[] items =
				{ getString(R.string.view_photo), getString(R.string.remove_photo) };

		AlertDialog dialog =
				new AlertDialog.Builder(this)
						.setTitle(R.string.photo)
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {
								if (item == 0) {
									PhotoUtils.showPhoto(NotesActivity.this,
											button.getPhotoUri());
									new TrackViewEvent("Trip Picture").trackEvent();

								} else if (item == 1) {
									// Removing only clears the button's URI and brings back the
									// placeholder; the entry's note changes only when it is next
									// saved.
									button.setPhotoUri(null);
									mChanged = true;

								}
							}
						}).create();

		dialog.show();
	}

	/*
	 * This code handles the Take Photo feature
	 */
	public void takePhoto() throws PhotoUtils.StorageUnavailableException {

		// The target is prepared before launching so its URI can be passed as EXTRA_OUTPUT and
		// kept for onActivityResult. A storage exception here stops before the camera starts.
		mTempPhotoUri = PhotoUtils.prepareFileForCamera(this);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempPhotoUri);

		try {
			startActivityForResult(intent, CAPTURE_PHOTO_REQUEST);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.camera_unavailable, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void choosePhoto() throws PhotoUtils.StorageUnavailableException {

		// The media check runs first, so its exception reaches the dialog handler before the
		// picker is started.
		PhotoUtils.checkMediaMounted();
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, CHOOSE_PHOTO_REQUEST);

	}

	/**
	 * Image button holding one photo URI; setPhotoUri both stores the URI and updates what is
	 * drawn.
	 */
	private static class PhotoButton extends ImageButton {

		private Uri mPhotoUri;
		PhotoChangeListener mListener;

		public PhotoButton(Context context) {
			super(context);
			setPhotoUri(null);
		}

		public Uri getPhotoUri() {
			return mPhotoUri;
		}

		public void setPhotoChangeListener(PhotoChangeListener l) {
			mListener = l;
		}

		public void setPhotoUri(Uri uri) {
			mPhotoUri = uri;

			// Reset on every call so a gray error background from an earlier failure does not
			// stay.
			setBackgroundColor(Color.TRANSPARENT);

			if (uri == null) {
				setImageDrawable(getResources().getDrawable(R.drawable.camera));
			} else {
				try {
					Bitmap bitmap =
							PhotoUtils.getThumbnail(getContext(), uri);
					setImageBitmap(bitmap);
				} catch (PhotoUtils.StorageUnavailableException e) {
					// When storage is unreadable the URI is kept, so the photo is still saved with
					// the note, and only the gray background marks the problem.
					setBackgroundColor(Color.GRAY);
					Toast.makeText(getContext(), R.string.storage_unavailable,
							Toast.LENGTH_SHORT).show();
					
					new TrackErrorEvent(getResources().getString(R.string.storage_unavailable))
						.trackEvent();
				} catch (IllegalStateException e) {
					// An IllegalStateException from the thumbnail load is treated as a photo that
					// no longer exists. The URI is dropped before the listener runs, so a save it
					// triggers leaves this slot empty.
					mPhotoUri = null;
					Toast.makeText(getContext(), R.string.image_deleted,
							Toast.LENGTH_SHORT).show();
					if (mListener != null) {
						mListener.onPhotoUnavailable();
					}
				}
			}
		}

		public interface PhotoChangeListener {
			public void onPhotoUnavailable();
		}
	}
}
