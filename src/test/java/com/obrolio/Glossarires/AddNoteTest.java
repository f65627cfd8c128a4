/*
 * Drives Add_Note the way a user reaches it, either from entry 4 of a term's quick-action menu or
 * from the notes list. Results are checked through database flags, files under the app folder,
 * toasts and result codes. Photo picks are simulated by answering the started camera or gallery
 * Intent with a made-up result. Audio relies on Robolectric's MediaRecorder and MediaPlayer
 * shadows.
 */
package com.obrolio.Glossarires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The note screen: saving a note, its photo, and recording and playing its audio. */
public class AddNoteTest extends AppTest {
	/**
	 * Resolves a path inside the app's external data folder, where glossary photos and audio notes
	 * are written.
	 */
	private static File app(String path) {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.obrolio.Glossarires/" + path);
	}

	private static Add_Note addNote(Inner_Main list, String term) {
		Content c = openTerm(list, term);
		// Entry 4 of the term's menu is the add-note action; ContentTest expects it to start
		// Add_Note for a result, which next then builds.
		quickAction(c, R.id.imageButton1, 4);
		return next(c, Add_Note.class);
	}

	/** Taps the photo area: the Camera / Gallery dialog. */
	private static AlertDialog sources(Add_Note note) {
		// Robolectric's Activity.getCurrentFocus() stays null, as in touch mode on a phone.
		note.findViewById(R.id.linearLayout8).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks source (0 Camera, 1 Gallery), answers as that app would and gives the request. */
	private static Intent pickPhoto(Add_Note note, int source, int result, Intent data) {
		// Index 0 is Camera and 1 is Gallery, the order in which the dialog's adapter lists them.
		shadowOf(sources(note)).clickOnItem(source);
		Intent pick = shadowOf(note).getNextStartedActivity();
		shadowOf(note).receiveResult(pick, result, data);
		return pick;
	}

	private static Bitmap photo(Add_Note note) {
		// The shown photo, taken as the bitmap inside imageView2's drawable.
		return ((BitmapDrawable) ((ImageView) note.findViewById(R.id.imageView2)).getDrawable()).getBitmap();
	}

	@Test
	public void saveNoteWithPhotoThenOpenItAgain() {
		Inner_Main list = openGlossary(0);
		Add_Note note = addNote(list, "Aorta");
		note.findViewById(R.id.imageButton2).performClick();
		// Saving with empty text only shows a toast and keeps the screen open.
		assertEquals("Plz Fill Some Note", ShadowToast.getTextOfLatestToast());
		assertFalse(note.isFinishing());

		((EditText) note.findViewById(R.id.editText1)).setText("Largest artery");
		pickPhoto(note, 0, Activity.RESULT_OK, new Intent().putExtra("data",
				Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
		note.findViewById(R.id.imageButton2).performClick();
		assertEquals(4, shadowOf(note).getResultCode());
		assertTrue(note.isFinishing());
		// Flags read flag, notesflag, Audioflag, txt_noteflag, so 0101 means the save set
		// notesflag and txt_noteflag.
		assertEquals("0101", flags(note, "Aorta"));
		assertTrue(app("Cardiology/Aorta.jpg").isFile());

		note = addNote(list, "Aorta");
		assertEquals("Largest artery", ((EditText) note.findViewById(R.id.editText1)).getText().toString());
		// The photo shown on reopening is 140 pixels wide, not the 300 of the camera bitmap.
		assertEquals(140, photo(note).getWidth());
		note.findViewById(R.id.imageButton1).performClick();
		// imageButton1 ends the screen with result code 5, where the save button gave 4.
		assertEquals(5, shadowOf(note).getResultCode());

		// Saving an edited note without a new photo keeps the old one.
		note = addNote(list, "Aorta");
		((EditText) note.findViewById(R.id.editText1)).setText("Largest artery of the body");
		note.findViewById(R.id.imageButton2).performClick();
		assertTrue(app("Cardiology/Aorta.jpg").isFile());
	}

	@Test
	public void photoFromGalleryScaledAndCancelledPicksToast() throws Exception {
		Add_Note note = addNote(openGlossary(0), "Aorta");
		ListAdapter items = sources(note).getListView().getAdapter();
		assertEquals("Camera", items.getItem(0).toString());
		assertEquals("Gallery", items.getItem(1).toString());

		File picture = app("picked.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The gallery request asks for the media store's external images, while the answer points
		// at a plain file URI.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				pickPhoto(note, 1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture))).getData());
		// A 400x300 pick is shown as 140x140, so the shown photo does not keep the aspect ratio.
		assertEquals(140, photo(note).getWidth());
		assertEquals(140, photo(note).getHeight());

		// A cancelled answer only shows a toast, with a different text for each source.
		pickPhoto(note, 0, Activity.RESULT_CANCELED, null);
		assertEquals("Please take image", ShadowToast.getTextOfLatestToast());
		pickPhoto(note, 1, Activity.RESULT_CANCELED, null);
		assertEquals("Please Select image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordAudioNoteThenDeleteIt() {
		Add_Note note = addNote(openGlossary(0), "Aorta");
		// Audio menu entry 0 shows the inactive icon while the term has no recording.
		assertEquals(R.drawable.audio_note, menuIcon(note, R.id.ImageButton02, 0));
		quickAction(note, R.id.ImageButton02, 0);
		// Peeked rather than popped: next can still build Recorde from it, and the Intent stays
		// available for receiveResult below.
		Intent started = shadowOf(note).peekNextStartedActivity();
		Recorde recorde = next(note, Recorde.class);
		recorde.findViewById(R.id.button1).performClick();
		// The recording goes to the glossary's AudioRecorder folder and is named after the term
		// the note screen shows.
		assertEquals(app("Cardiology/AudioRecorder/Aorta.mp4").getPath(),
				shadowOf(recorde.recorder).getOutputPath());
		assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorde.recorder).getAudioSource());
		recorde.findViewById(R.id.button2).performClick();
		assertTrue(recorde.isFinishing());
		// After stopping, the flags read 0110: Audioflag and notesflag are set, txt_noteflag is
		// not.
		assertEquals("0110", flags(note, "Aorta"));

		// Hands Recorde's RESULT_OK back to the note screen, which then switches the audio entry
		// to the active icon.
		shadowOf(note).receiveResult(started, shadowOf(recorde).getResultCode(), null);
		assertEquals(R.drawable.audio_note_actv, menuIcon(note, R.id.ImageButton02, 0));
		// Entry 1 of the audio menu removes the audio note, leaving 0100.
		quickAction(note, R.id.ImageButton02, 1);
		assertEquals("0100", flags(note, "Aorta"));
	}

	@Test
	public void playStopAndDeleteFromNotesList() {
		Inner_Main list = openGlossary(0);
		recorded(list, "Aorta");
		Databasehelper db = openDb(list);
		db.add_audio_note("angina"); // its recording is missing
		db.close();
		shadowOf(list).clickMenuItem(R.id.note);
		tapRow(list, Inner_Main.arr_sort.indexOf("angina"));
		Add_Note note = next(list, Add_Note.class);
		// Playing a term whose file is missing leaves the stop button disabled.
		note.findViewById(R.id.imageButton4).performClick();
		assertFalse(note.findViewById(R.id.imageButton5).isEnabled());

		tapRow(list, Inner_Main.arr_sort.indexOf("Aorta"));
		ActivityController<Add_Note> screen = screen(list, Add_Note.class);
		note = screen.get();
		note.findViewById(R.id.imageButton4).performClick();
		// Kept to check that a second play releases the player it replaces.
		MediaPlayer first = note.mp;
		assertTrue(first.isPlaying());
		note.findViewById(R.id.imageButton5).performClick();
		assertFalse(note.mp.isPlaying());
		note.findViewById(R.id.imageButton4).performClick();
		// Play after stop ends the old player and starts a new one that plays.
		assertEquals(State.END, shadowOf(first).getState());
		assertTrue(note.mp.isPlaying());

		note.findViewById(R.id.imageButton3).performClick();
		assertEquals("Delete Audio Note", ShadowToast.getTextOfLatestToast());
		assertEquals("0100", flags(note, "Aorta"));
		note.findViewById(R.id.imageButton4).performClick();
		assertEquals("No Audio Note Available", ShadowToast.getTextOfLatestToast());
		// Destroying the screen releases the last player as well.
		screen.pause().stop().destroy();
		assertEquals(State.END, shadowOf(note.mp).getState());
	}
}
