/*
 * Shared steps for the Robolectric tests. Each helper performs the clicks a user would, then
 * builds the activity the previous one asked to start, because Robolectric only records started
 * Intents. Helpers must follow the app's own order, Main before a glossary and a glossary before a
 * term, because screens read Main.p and Inner_Main.arr_sort, which earlier screens set. The
 * database helpers open their own Databasehelper on each call, and flags also closes it.
 */
package com.obrolio.Glossarires;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the app as a user does: Main, a glossary, a term. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void freshProcess() {
		// The app's statics outlive a test in Robolectric's shared class loader, not a process.
		Inner_Main.status = 1;
	}

	static Main startMain() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	static Inner_Main openGlossary(int glossary) {
		Main main = startMain();
		shadowOf((ListView) main.findViewById(R.id.listView1)).performItemClick(glossary);
		return next(main, Inner_Main.class);
	}

	static Content openTerm(Inner_Main list, String term) {
		// Rows are indexed in the current arr_sort, so the term must be visible under the current
		// filter or list.
		tapRow(list, Inner_Main.arr_sort.indexOf(term));
		return next(list, Content.class);
	}

	static void tapRow(Inner_Main list, int row) {
		shadowOf((ListView) list.findViewById(R.id.listView1)).performItemClick(row);
	}

	/** The activity that from started, as the system would start it. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return screen(from, type).get();
	}

	/** As next, with the controller that takes the activity through its lifecycle. */
	static <T extends Activity> ActivityController<T> screen(Activity from, Class<T> type) {
		// Pops the Intent, so each started activity can be built only once. The assert fails at
		// once if the screen started something else.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Opens the quick-action menu with its down arrow and gives entry pos. */
	static TextView menuEntry(Activity activity, int down, int pos) {
		activity.findViewById(down).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// QuickAction puts one TextView per item, in the order added, straight into the popup's
		// content view, so pos is the item's index.
		return (TextView) ((ViewGroup) popup.getContentView()).getChildAt(pos);
	}

	static void quickAction(Activity activity, int down, int pos) {
		menuEntry(activity, down, pos).performClick();
	}

	/** The resource of the icon that menu entry pos shows. */
	static int menuIcon(Activity activity, int down, int pos) {
		// Index 1 is the top drawable, where QuickAction places each item's icon.
		return shadowOf(menuEntry(activity, down, pos).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	static Databasehelper openDb(Activity activity) {
		Databasehelper db = new Databasehelper(activity);
		db.openDataBase();
		return db;
	}

	/** Gives a Cardiology term an audio note that Robolectric's player can play. */
	static void recorded(Activity activity, String term) {
		Databasehelper db = openDb(activity);
		db.add_audio_note(term);
		db.close();
		// Registers a 5000 ms clip with no preparation delay for this path, so the player shadow
		// can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(
				"file:///sdcard/Android/data/com.obrolio.Glossarires/Cardiology/AudioRecorder/" + term + ".mp4")),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	/** The term's flag, notesflag, Audioflag and txt_noteflag as the database holds them. */
	static String flags(Activity activity, String term) {
		Databasehelper db = openDb(activity);
		Cursor c = db.flag(term);
		// The leading empty string makes + join the four digits as text instead of adding them.
		String flags = "" + c.getInt(0) + c.getInt(1) + c.getInt(2) + c.getInt(3);
		c.close();
		db.close();
		return flags;
	}
}
