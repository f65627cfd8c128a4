/*
 * Shows the note screen for the glossary term picked in Inner_Main, where the user can type a
 * note, attach a photo from the camera or gallery, and record, play, pause or delete an audio
 * note. On creation initcontrol reads the title, loads the audio and note flags from
 * Databasehelper through data_first_load, then fills in any stored note text and JPEG through
 * data_check_first, and wires the buttons. Save writes the note text to the database and any newly
 * picked bitmap to external storage under the current glossary folder, then finishes with result
 * 4; Cancel finishes with 5. title_txt, has_audio, cu_flag, cu_note_flag and photoe are static, so
 * they keep their last values from one screen to the next.
 */
package com.obrolio.Glossarires;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Add_Note extends Activity {

	/* Title and note variable : */
	public static String title_txt; // static value related to global
	TextView title;
	/**
	 * Holds the stored note read in data_check_first; the Save handler uses its own local of the
	 * same name instead.
	 */
	String note_txt;

	/* for user interface display : */

	FrameLayout back;
	LinearLayout layout, ll, ll2;

	/* photo for Add note : */

	ImageView photo;
	/**
	 * Full-size bitmap returned by the camera or gallery, kept only until it is scaled into
	 * myBitmap.
	 */
	public static Bitmap photoe;
	/**
	 * 140x140 copy of the picked photo; Save writes a file only when this is non-null, so an
	 * earlier image stays on disk if no new photo was chosen.
	 */
	Bitmap myBitmap = null;

	/* to make Note command : */

	ImageButton cancel, save;
	/* to insert Audio note command; */

	ImageButton down, up;

	/* audio icon and flag of audio : */

	public static boolean has_audio = false; // flag is check that audio note inserted
	/**
	 * First column of the audioflag cursor, where 1 means an audio note exists; it is only
	 * overwritten when the cursor has a row, so a title with no row keeps the previous title's
	 * value.
	 */
	public static int cu_flag; // flag return from database
	TextView header;
	/**
	 * Second column of the audioflag cursor; when it is 1, data_check_first loads the saved note
	 * text and image.
	 */
	public static int cu_note_flag;

	/* Quick Action : */

	QuickAction quickAction;
	ActionItem audio, delete;
	/**
	 * Action ids given to the ActionItems and compared in onItemClick to tell the two menu entries
	 * apart.
	 */
	private static final int Audio = 1;
	private static final int Delete = 2;

	/**
	 * Every database use below opens the helper, makes one call and closes it again.
	 */
	Databasehelper db = new Databasehelper(this);

	EditText note;

	OutputStream out = null;
	/**
	 * Set to 1 when a photo result arrives and to 0 when the picker is cancelled.
	 */
	int project_image_flag = 0;

	private File dir;
	/**
	 * Built anew on each Play and released on the next Play or in onDestroy.
	 */
	MediaPlayer mp;

	ImageButton delete_audio, play, stop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_note);

		// Method for user interface of notes :-

		initcontrol();
	}

	private void initcontrol() {

		// Inner_Main.arr_sort and Inner_Main.p must already be set before this screen starts; the
		// title is also the key for database rows and the base name of the .jpg and .mp4 files.
		title_txt = Inner_Main.arr_sort.get(Inner_Main.p);

		title = (TextView) findViewById(R.id.textView1);
		header = (TextView) findViewById(R.id.textView2);
		title.setText(title_txt);
		header.setText(title_txt);
		photo = (ImageView) findViewById(R.id.imageView2);
		down = (ImageButton) findViewById(R.id.ImageButton02);
		up = (ImageButton) findViewById(R.id.ImageButton01);

		delete_audio = (ImageButton) findViewById(R.id.imageButton3);
		play = (ImageButton) findViewById(R.id.imageButton4);
		stop = (ImageButton) findViewById(R.id.imageButton5);

		cancel = (ImageButton) findViewById(R.id.imageButton1);
		save = (ImageButton) findViewById(R.id.imageButton2);
		note = (EditText) findViewById(R.id.editText1);

		layout = (LinearLayout) findViewById(R.id.linearLayout8);

		ll = (LinearLayout) findViewById(R.id.ll);
		ll2 = (LinearLayout) findViewById(R.id.ll2);

		back = (FrameLayout) findViewById(R.id.frameLayout1);
		// Default menu items; data_first_load then replaces audio with one whose icon shows
		// whether a recording exists.
		audio = new ActionItem(Audio, "", getResources().getDrawable(
				R.drawable.audio_note));
		delete = new ActionItem(Delete, "", getResources().getDrawable(
				R.drawable.delete_audio));

		// method for audio Version
		Quickaction();

		// Must run after Quickaction, because data_first_load sets the cu_note_flag this method
		// reads.
		data_check_first();

		// Only switches the audio buttons on when a recording exists; otherwise they keep their
		// layout defaults.
		if (has_audio) {
			delete_audio.setEnabled(true);
			play.setEnabled(true);
			stop.setEnabled(false);

		}

		/* if Inner_Main.status is equal to 3 for display some button */
		if (Inner_Main.status == 3) {

			// Status 3 is a view-only mode: the alternate button row shows, the edit row and both
			// audio arrows are hidden, and the note can't be edited.
			ll2.setVisibility(View.VISIBLE);
			ll.setVisibility(View.INVISIBLE);
			up.setVisibility(View.INVISIBLE);
			down.setVisibility(View.INVISIBLE);
			note.setEnabled(false);

		} else {
			// In edit mode the down arrow is shown so the audio menu can be opened.
			ll2.setVisibility(View.INVISIBLE);
			ll.setVisibility(View.VISIBLE);
			up.setVisibility(View.INVISIBLE);
			down.setVisibility(View.VISIBLE);
		}

		delete_audio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This removes only the database record and clears has_audio; the button states
				// stay as they are.
				if (has_audio) {
					db.openDataBase();
					db.delete_audio_note(title_txt);
					db.close();
					has_audio = false;

					Toast.makeText(getApplicationContext(),
							"Delete Audio Note", Toast.LENGTH_SHORT).show();
				} else {
					show_toask();
				}
			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		play.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (has_audio) {
					// The path uses the current glossary folder and the title, so a title "Apple"
					// in folder G resolves to .../G/AudioRecorder/Apple.mp4.
					Uri audioURI = Uri.parse("file:///sdcard/Android/data/com.obrolio.Glossarires/"
							+ Main.GLOSSARY[Main.p]
							+ "/AudioRecorder/"
							+ Add_Note.title_txt + ".mp4");

					// Releases the previous player so repeated Play presses don't leave several
					// players holding the file.
					if (mp != null)
						mp.release();
					mp = new MediaPlayer();
					try {
						mp.setDataSource(getApplicationContext(), audioURI);
						// prepare runs synchronously; if it throws, the trace is printed and Stop
						// is not enabled.
						mp.prepare();
						mp.start();
						stop.setEnabled(true);
					} catch (IllegalArgumentException e) {

						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					show_toask();
				}
			}
		});

		stop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (has_audio) {
					// Stop only pauses; the next Play releases it and builds a fresh MediaPlayer from
					// the start of the file.
					if (mp != null && mp.isPlaying()) {
						mp.pause();
					} else {
						Toast.makeText(getApplicationContext(),
								"No Audio Note play", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					show_toask();
				}

			}
		});

		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getphoto();

			}
		});

		down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				up.setVisibility(View.VISIBLE);
				down.setVisibility(View.INVISIBLE);

				// The menu is rebuilt on each open so it carries the current audio item and its
				// icon.
				action();
				quickAction.show(v);
			}
		});

		up.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				down.setVisibility(View.VISIBLE);
				up.setVisibility(View.INVISIBLE);
				quickAction.dismiss();
			}
		});

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/* insert note in database */

				String note_txt = note.getText().toString();

				// An empty note shows a toast and saves nothing, not even a newly picked photo.
				if (note_txt.length() != 0) {

					if (note_txt.length() != 0) {
						db.openDataBase();
						db.addnote_txt(title_txt, note_txt);
						db.close();

					}

					// -----------------------Image save code----------------------------
					File sdCard = Environment.getExternalStorageDirectory();
					// Same folder that data_check_first reads the image from, so saved and loaded
					// paths must stay in step.
					dir = new File(sdCard.getAbsolutePath()
							+ "/Android/data/com.obrolio.Glossarires/"
							+ Main.GLOSSARY[Main.p] + "/");


					if (!dir.exists())
						dir.mkdirs();

					// One image per title; a newly picked photo replaces any earlier file of the
					// same name.
					File file = new File(dir, title_txt + ".jpg");

					if (myBitmap != null && file.exists())
						file.delete();

					if (myBitmap != null) {

						try {
							out = new FileOutputStream(file);
							// Quality 20 on the 0 to 100 JPEG scale, applied to the already scaled
							// 140x140 bitmap.
							myBitmap.compress(Bitmap.CompressFormat.JPEG, 20,
									out);
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}

					// 4 tells the caller the note was saved; Cancel returns 5.
					setResult(4);
					finish();

				} else {
					Toast.makeText(getApplicationContext(),
							"Plz Fill Some Note", Toast.LENGTH_SHORT).show();
				}

			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(5);
				finish();

			}
		});

	}

	protected void show_toask() {
		Toast.makeText(getApplicationContext(), "No Audio Note Available",
				Toast.LENGTH_SHORT).show();
	}

	private void data_check_first() {

		// Skipped entirely when no note is recorded for this title, leaving the text field and
		// photo at their defaults.
		if (cu_note_flag == 1) {

			db.openDataBase();
			Cursor cursor_flag = db.notetxt(title_txt);
			if (cursor_flag.getCount() != 0) {
				if (cursor_flag.moveToFirst()) {
					note_txt = cursor_flag.getString(0);
				}
			}
			cursor_flag.close();
			db.close();

			note.setText(note_txt);

			// Image load with note

			String pathName = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/Android/data/com.obrolio.Glossarires/"
					+ Main.GLOSSARY[Main.p] + "/" + title_txt + ".jpg";
			// decodeFile returns null when no image exists for the title, and the layout's default
			// image is then kept.
			Bitmap bit = BitmapFactory.decodeFile(pathName);

			if (bit != null) {
				photo.setImageBitmap(bit);
			}
		}
	}

	/* Method for Quick Action : */

	private void Quickaction() {

		// Flags must be loaded first, because action adds the audio item whose icon
		// data_first_load chooses.
		data_first_load();
		action();

	}

	private void action() {

		// A new QuickAction is made on each call, so listeners are attached afresh every time.
		quickAction = new QuickAction(this, LinearLayout.VERTICAL);
		quickAction.addActionItem(audio);
		quickAction.addActionItem(delete);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						// Delete removes the stored record, resets the audio icon for the next
						// rebuild and clears has_audio.
						if (actionId == Delete) {
							down.setVisibility(View.VISIBLE);
							up.setVisibility(View.INVISIBLE);

							// when Delete is clicked, remove the audio note
							audio = new ActionItem(
									Audio,
									"",
									getResources().getDrawable(
											R.drawable.audio_note));

							db.openDataBase();
							db.delete_audio_note(title_txt);
							db.close();
							has_audio = false;

						} else if (actionId == Audio) {
							down.setVisibility(View.VISIBLE);
							up.setVisibility(View.INVISIBLE);
							// Request code 6 is handled in onActivityResult, which reloads the
							// flags once recording ends.
							startActivityForResult(new Intent(Add_Note.this,
									Recorde.class), 6);
						}
					}
				});

		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

			@Override
			public void onDismiss() {

				// Any dismissal restores the down arrow, keeping the arrows in step with the menu.
				down.setVisibility(View.VISIBLE);
				up.setVisibility(View.INVISIBLE);
				Toast.makeText(getApplicationContext(), "Dismissed",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void data_first_load() {

		db.openDataBase();
		Cursor cursor_flag = db.audioflag(title_txt);
		// With no matching row, both flags keep whatever values they had before.
		if (cursor_flag.getCount() != 0) {
			if (cursor_flag.moveToFirst()) {
				cu_flag = cursor_flag.getInt(0);
				cu_note_flag = cursor_flag.getInt(1);
			}
		}
		cursor_flag.close();
		db.close();

		if (cu_flag == 1) {
			has_audio = true;
			audio = new ActionItem(Audio, "", getResources().getDrawable(
					R.drawable.audio_note_actv));
		} else {
			audio = new ActionItem(Audio, "", getResources().getDrawable(
					R.drawable.audio_note));
			has_audio = false;
		}
	}

	private void getphoto() {

		photo.setFocusable(true);

		// Dialog positions 0 and 1 map to the camera and gallery branches in the click listener
		// below.
		final Item[] items = { new Item("Camera",
				android.R.drawable.ic_menu_camera), /* 0 */
		new Item("Gallery", android.R.drawable.ic_menu_gallery),
		/* 1 */

		};

		ListAdapter adapter = new ArrayAdapter<Item>(this,
				android.R.layout.select_dialog_item, android.R.id.text1, items) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				final TextView tv = (TextView) v.findViewById(android.R.id.text1);

				tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon,
						0, 0, 0);
				
				float scale = getResources().getDisplayMetrics().density;
				// Turns 5 dp into pixels, rounded to nearest: density 2.0 gives (int)(10 + 0.5) =
				// 10, density 1.5 gives (int)(7.5 + 0.5) = 8.
				int dpAsPixels = (int) (5*scale + 0.5f);
				
				tv.setCompoundDrawablePadding(dpAsPixels);

				return v;

			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(" Select Source");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Moves focus from the note field to the photo view before the picker opens.
				if (getCurrentFocus() != null)
					getCurrentFocus().clearFocus();
				photo.requestFocus();
				if (id == 0) {

					Intent camIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Request code 1 is read back as the camera branch in onActivityResult.
					startActivityForResult(camIntent, 1);
				}
				if (id == 1) {
					Intent getImageFromGalleryIntent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// Request code 2 is read back as the gallery branch in onActivityResult.
					startActivityForResult(getImageFromGalleryIntent, 2);
				}
			}
		});

		builder.setNegativeButton("Cancel",

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Cancel the dialog box by closing it
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}

	public static class Item {
		public final String text;
		public final int icon;

		/**
		 * The Integer argument is unboxed into the int icon field.
		 */
		public Item(String text, Integer icon) {
			this.text = text;
			this.icon = icon;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, // this funcation i
														// override for select
														// or take photo
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) // for camera -------------------------------
		{
			if (resultCode != RESULT_CANCELED) {
				project_image_flag = 1;
				myBitmap = null;
				photoe = null;

				// With no output URI set, ACTION_IMAGE_CAPTURE returns a small thumbnail under the
				// "data" extra.
				photoe = (Bitmap) data.getExtras().get("data");

				// Scaled to a fixed 140x140 whatever the source aspect, and FIT_XY stretches it to
				// the view.
				myBitmap = Bitmap.createScaledBitmap(photoe, 140, 140, true);
				photo.setImageBitmap(myBitmap);
				photo.setAdjustViewBounds(true);
				photo.setScaleType(ScaleType.FIT_XY);

			} else {
				project_image_flag = 0;
				Toast.makeText(this, "Please take image", Toast.LENGTH_SHORT).show();
			}

		}
		if (requestCode == 2) // Gallery--------------------------------------
		{
			if (resultCode != RESULT_CANCELED) {
				project_image_flag = 1;
				Uri imageUri = data.getData();
				photoe = null;
				myBitmap = null;
				try {

					photoe = MediaStore.Images.Media.getBitmap(
							getContentResolver(), imageUri);
					// A failed load leaves both bitmaps null, and the photo view is then cleared
					// to no image.
					myBitmap = Bitmap.createScaledBitmap(photoe, 140, 140, true);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Only the scaled copy is kept, so the full-size gallery bitmap is freed at once.
				if (photoe != null) {
					photoe.recycle();
					photoe = null;
				}

				photo.setImageBitmap(myBitmap);
				photo.setAdjustViewBounds(true);
				photo.setScaleType(ScaleType.FIT_XY);

			} else {
				project_image_flag = 0;
				Toast.makeText(this, "Please Select image", Toast.LENGTH_SHORT).show();
			}

		}

		// After recording returns, flags are reloaded and the menu rebuilt; the active-icon item
		// set just after only appears when action next rebuilds the menu.
		if (requestCode == 6) {

			flag = true;

			Quickaction();
			audio = new ActionItem(Audio, "", getResources().getDrawable(
					R.drawable.audio_note_actv));

		}

	}

	public static boolean flag = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player so playback doesn't outlive the screen.
		if (mp != null)
			mp.release();
	}

}
