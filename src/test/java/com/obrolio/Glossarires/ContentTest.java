/*
 * Checks the Content screen for a term: the texts it shows and how its seek bar sets the meaning's
 * text size. It also covers the five quick-action entries under imageButton1 (mail, tweet,
 * Facebook, favourite and add note, at indexes 0 to 4), the note button and the sound button's
 * player lifecycle. Each test starts from Main, so Main.p and Inner_Main.arr_sort hold real
 * values.
 */
package com.obrolio.Glossarires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import com.spaco.twitter.PrepareRequestTokenActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

/** The term screen, its quick-action menu and its sound button. */
public class ContentTest extends AppTest {
	/**
	 * Cardiology's meaning for Aorta as the copied database holds it; it is compared with the
	 * shown text and with shared messages.
	 */
	static final String AORTA = "The main artery carrying blood from the heart to the body.";

	private static String text(Content c, int id) {
		return ((TextView) c.findViewById(id)).getText().toString();
	}

	@Test
	public void showsMeaningAndSeekBarSetsItsSize() {
		Content c = openTerm(openGlossary(0), "Aorta");
		assertEquals("Aorta", text(c, R.id.textView1));
		assertEquals("Aorta", text(c, R.id.TextView01));
		assertEquals(AORTA, text(c, R.id.textView2));
		SeekBar bar = c.findViewById(R.id.seekBar1);
		TextView meaning = c.findViewById(R.id.textView2);
		bar.setProgress(10);
		// Progress 10 gives 11 sp, while progress 30 gives exactly 30 sp.
		assertEquals(sp(c, 11), meaning.getTextSize(), 0.01);
		bar.setProgress(30);
		assertEquals(sp(c, 30), meaning.getTextSize(), 0.01);
	}

	/**
	 * Converts sp to pixels with the screen's metrics, because TextView reports its text size in
	 * pixels.
	 */
	private static float sp(Content c, float size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, c.getResources().getDisplayMetrics());
	}

	@Test
	public void favouriteOnThenOffFromFavouritesList() {
		Inner_Main list = openGlossary(0);
		Content c = openTerm(list, "Aorta");
		assertEquals(R.drawable.fav, menuIcon(c, R.id.imageButton1, 3));
		quickAction(c, R.id.imageButton1, 3);
		assertEquals("Add To Favorite", ShadowToast.getTextOfLatestToast());
		// The icon switches to the active one at once, and only the first flag is set: 1000.
		assertEquals(R.drawable.fav_act, menuIcon(c, R.id.imageButton1, 3));
		assertEquals("1000", flags(c, "Aorta"));

		shadowOf(list).clickMenuItem(R.id.fav);
		c = openTerm(list, "Aorta");
		quickAction(c, R.id.imageButton1, 3);
		assertEquals("Remove From Favorite", ShadowToast.getTextOfLatestToast());
		assertEquals("0000", flags(c, "Aorta"));
		// Removing the favourite from the favourites list also closes the term screen.
		assertTrue(c.isFinishing());
	}

	@Test
	public void mailSendsTermAndMeaning() {
		Content c = openTerm(openGlossary(0), "Aorta");
		quickAction(c, R.id.imageButton1, 0);
		Intent mail = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The subject joins the term and the glossary header with no spaces.
		assertEquals("Aorta(CardiologyGlossary)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(AORTA + "\n"));
	}

	@Test
	public void tweetHandsTermToTwitterAndCloses() {
		Content c = openTerm(openGlossary(1), "Eczema");
		quickAction(c, R.id.imageButton1, 1);
		assertTrue(c.isFinishing());
		// Tweeting closes both Content and the Twitter screen it starts, and the toast shows the
		// message text.
		assertTrue(next(c, PrepareRequestTokenActivity.class).isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
				"I liked Eczema,here is the convenientDermatology Glossary for #Android at"));
	}

	@Test
	public void facebookGetsGlossaryAndMeaning() {
		Content c = openTerm(openGlossary(0), "Aorta");
		quickAction(c, R.id.imageButton1, 2);
		// The Facebook entry only shows a toast with the glossary header and the meaning.
		assertEquals("Cardiology Glossary\n" + AORTA, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addNoteFromMenuThenNoteButton() {
		Inner_Main list = openGlossary(0);
		Content c = openTerm(list, "Aorta");
		c.findViewById(R.id.imageButton3).performClick();
		assertEquals("Text note not available", ShadowToast.getTextOfLatestToast());
		// Without a text note, the note button starts nothing.
		assertEquals(null, shadowOf(c).getNextStartedActivity());

		quickAction(c, R.id.imageButton1, 4);
		IntentForResult started = shadowOf(c).getNextStartedActivityForResult();
		// Add note starts for a result with request code 4; a result code of 4 then switches the
		// entry to its active icon.
		assertEquals(4, started.requestCode);
		assertEquals(R.drawable.add_note, menuIcon(c, R.id.imageButton1, 4));
		shadowOf(c).receiveResult(started.intent, 4, null);
		assertEquals(R.drawable.add_note_actv, menuIcon(c, R.id.imageButton1, 4));

		// Once a text note is saved, a freshly opened Content's note button opens Add_Note.
		openDb(c).addnote_txt("Aorta", "note");
		c = openTerm(list, "Aorta");
		c.findViewById(R.id.imageButton3).performClick();
		assertEquals(Add_Note.class.getName(),
				shadowOf(c).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void soundButtonPlaysAndPausesTheTermsOwnRecording() {
		Inner_Main list = openGlossary(0);
		// Points Add_Note's title at another term, so playback must come from Content's own term
		// rather than this static.
		Add_Note.title_txt = "angina";
		recorded(list, "Aorta");
		tapRow(list, Inner_Main.arr_sort.indexOf("Aorta"));
		ActivityController<Content> screen = screen(list, Content.class);
		Content c = screen.get();
		c.findViewById(R.id.imageButton4).performClick();
		assertTrue(c.mp.isPlaying());
		c.findViewById(R.id.imageButton4).performClick();
		assertFalse(c.mp.isPlaying());

		// Coming back to the screen replaces its player, and leaving it releases the last one.
		MediaPlayer before = c.mp;
		// Restarting the screen makes a new player and releases the one held in before.
		screen.pause().stop().restart().start().resume();
		assertEquals(State.END, shadowOf(before).getState());
		screen.pause().stop().destroy();
		assertEquals(State.END, shadowOf(c.mp).getState());
	}
}
