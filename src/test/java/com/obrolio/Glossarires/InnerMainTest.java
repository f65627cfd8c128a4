/*
 * Checks Inner_Main's term list for Cardiology. It covers filtering by a typed prefix or by a
 * letter tile, and the floating letter shown while scrolling. It also covers the all, favourites
 * and notes lists from the menu, and the row icons for notes and audio. Deleting from the
 * favourites and notes lists goes through edit mode and a yes/no dialog. Inner_Main.arr_sort, the
 * static list the adapter shows, is read directly to see the current rows.
 */
package com.obrolio.Glossarires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.Arrays;

/** The term list of a glossary. */
public class InnerMainTest extends AppTest {

	private static View row(Inner_Main list, int pos) {
		ListView ls = list.findViewById(R.id.listView1);
		// Builds a fresh row view for pos from the adapter, so it reflects the adapter's state at
		// the moment of the call.
		return ls.getAdapter().getView(pos, null, ls);
	}

	private static int shown(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// The dialog button's work is posted, so the main looper must run before the list is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void searchKeepsPrefixInAnyCase() {
		Inner_Main list = openGlossary(0);
		EditText search = list.findViewById(R.id.editText1);
		search.setText("a");
		// The match ignores case, and the sorted order puts capitalised terms before lower-case
		// ones, so angina comes last.
		assertEquals(Arrays.asList("Aorta", "Arrhythmia", "angina"), Inner_Main.arr_sort);
		assertEquals(3, ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount());
		search.setText("Ax");
		assertTrue(Inner_Main.arr_sort.isEmpty());
		// An empty result also shows a toast.
		assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
		search.setText("");
		// Clearing the search restores all ten Cardiology terms.
		assertEquals(10, Inner_Main.arr_sort.size());
	}

	@Test
	public void letterTileKeepsThatLetter() {
		Inner_Main list = openGlossary(0);
		Gallery gallery = list.findViewById(R.id.gallery1);
		assertEquals(26, gallery.getAdapter().getCount());
		View tile = gallery.getAdapter().getView(18, null, gallery);
		// Tile 18 is the letter S and uses drawable a19, one more than its index; tapping it keeps
		// only systole.
		assertEquals(R.drawable.a19, shadowOf(tile.getBackground()).getCreatedFromResId());
		shadowOf(gallery).performItemClick(18);
		assertEquals(Arrays.asList("systole"), Inner_Main.arr_sort);
		// Tile 25, the letter Z, matches nothing and shows a toast.
		shadowOf(gallery).performItemClick(25);
		assertTrue(Inner_Main.arr_sort.isEmpty());
		assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scrollShowsTopLetterUntilThreeSecondsPass() {
		Inner_Main list = openGlossary(0);
		TextView letter = null;
		// The scroll letter is a TextView added straight to the window manager rather than the
		// layout, so it is found there.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(list.getWindowManager())).getViews())
			if (v instanceof TextView)
				letter = (TextView) v;
		// Any letter shown on start hides after three seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.INVISIBLE, letter.getVisibility());

		((ListView) list.findViewById(R.id.listView1)).setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, letter.getVisibility());
		// Row 5 of the full sorted list is Mitral valve, so the top letter is M.
		assertEquals("M", letter.getText());
		// The letter is still visible 2900 ms after the scroll and hidden at 3000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(View.VISIBLE, letter.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.INVISIBLE, letter.getVisibility());
	}

	@Test
	public void menuSwitchesListsAndRowsShowNoteAndAudio() {
		Inner_Main list = openGlossary(0);
		Databasehelper db = openDb(list);
		db.addfavourit("Diastole");
		db.addfavourit("Aorta");
		db.addnote_txt("Aorta", "main artery");
		db.add_audio_note("angina");
		db.close();

		shadowOf(list).clickMenuItem(R.id.fav);
		// Favourites come back sorted, whatever order they were added in.
		assertEquals(Arrays.asList("Aorta", "Diastole"), Inner_Main.arr_sort);
		assertEquals(View.VISIBLE, shown(row(list, 0), R.id.imageView1));
		// imageView1 marks a text note: it is shown for Aorta and hidden for Diastole, which has
		// none.
		assertEquals(View.GONE, shown(row(list, 1), R.id.imageView1));
		shadowOf(list).clickMenuItem(R.id.note);
		assertEquals(Arrays.asList("Aorta", "angina"), Inner_Main.arr_sort);
		shadowOf(list).clickMenuItem(R.id.all);
		assertEquals(10, Inner_Main.arr_sort.size());
		View angina = row(list, Inner_Main.arr_sort.indexOf("angina"));
		// imageView2 marks an audio note.
		assertEquals(View.VISIBLE, shown(angina, R.id.imageView2));
		assertEquals(View.GONE, shown(angina, R.id.imageView1));
		// The edit button is hidden on the all list.
		assertEquals(View.INVISIBLE, list.findViewById(R.id.imageButton1).getVisibility());
	}

	@Test
	public void favouritesEditDeletesOnYesAndLeavesOnNoOrDone() {
		Inner_Main list = openGlossary(0);
		Databasehelper db = openDb(list);
		db.addfavourit("Aorta");
		db.addfavourit("Diastole");
		db.addfavourit("Tachycardia");
		db.close();
		shadowOf(list).clickMenuItem(R.id.fav);
		View edit = list.findViewById(R.id.imageButton1), done = list.findViewById(R.id.imageButton2);
		// Row delete buttons stay hidden until edit mode.
		assertEquals(View.GONE, shown(row(list, 0), R.id.imageButton1));

		edit.performClick();
		row(list, 0).findViewById(R.id.imageButton1).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// Yes deletes Aorta, clears its flags and keeps edit mode for the remaining rows.
		assertEquals(Arrays.asList("Diastole", "Tachycardia"), Inner_Main.arr_sort);
		assertEquals("0000", flags(list, "Aorta"));
		assertEquals(View.VISIBLE, shown(row(list, 0), R.id.imageButton1));

		row(list, 0).findViewById(R.id.imageButton1).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, Inner_Main.arr_sort.size());
		// No keeps the row and leaves edit mode, showing the edit button again.
		assertEquals(View.GONE, shown(row(list, 0), R.id.imageButton1));
		assertEquals(View.VISIBLE, edit.getVisibility());

		edit.performClick();
		assertEquals(View.VISIBLE, done.getVisibility());
		done.performClick();
		assertEquals(View.GONE, shown(row(list, 0), R.id.imageButton1));
		// Done leaves edit mode and hides itself.
		assertEquals(View.INVISIBLE, done.getVisibility());
	}

	@Test
	public void notesListOpensNoteReadOnlyAndDeletesIt() {
		Inner_Main list = openGlossary(0);
		Databasehelper db = openDb(list);
		db.add_audio_note("Aorta");
		db.addnote_txt("Diastole", "heart relaxes");
		db.close();
		shadowOf(list).clickMenuItem(R.id.note);
		assertEquals(Arrays.asList("Aorta", "Diastole"), Inner_Main.arr_sort);

		tapRow(list, 1);
		Add_Note note = next(list, Add_Note.class);
		assertEquals("Diastole", ((TextView) note.findViewById(R.id.textView1)).getText());
		assertEquals("heart relaxes", ((EditText) note.findViewById(R.id.editText1)).getText().toString());
		// Opened from the notes list, the note is read-only: the text is disabled, ll2 is shown
		// and ll is hidden.
		assertFalse(note.findViewById(R.id.editText1).isEnabled());
		assertEquals(View.VISIBLE, note.findViewById(R.id.ll2).getVisibility());
		assertEquals(View.INVISIBLE, note.findViewById(R.id.ll).getVisibility());

		// Here imageButton1 is the list's edit button, while imageButton1 inside a row is that
		// row's delete button.
		list.findViewById(R.id.imageButton1).performClick();
		row(list, 1).findViewById(R.id.imageButton1).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Aorta"), Inner_Main.arr_sort);
		assertEquals("0000", flags(list, "Diastole"));
	}
}
