/*
 * Checks the launcher: the visible texts on start, the Info screen, and opening one glossary after
 * another. start() prints every shown text in view-tree order, so running it gives a plain-text
 * picture of the first screen.
 */
package com.obrolio.Glossarires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

/** The glossary list, Info and opening a glossary. The README's start command runs start(). */
public class MainTest extends AppTest {

	@Test
	public void start() {
		Main main = startMain();
		StringBuilder screen = new StringBuilder();
		texts(main.getWindow().getDecorView(), screen);
		System.out.print(screen);
		// Info comes first because the Button is a TextView and comes before the list in the view
		// tree.
		assertTrue(screen.toString().contains("Info\nCardiology\nDermatology\n"));
	}

	/**
	 * Walks the view tree depth first and keeps only TextViews shown along with their parents;
	 * Buttons count because they extend TextView.
	 */
	private static void texts(View v, StringBuilder out) {
		if (v instanceof TextView && v.isShown())
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void infoShowsRawInfo() {
		Main main = startMain();
		main.findViewById(R.id.button1).performClick();
		Information info = next(main, Information.class);
		assertTrue(((TextView) info.findViewById(R.id.textView2)).getText().toString()
				.startsWith("Glossaries\n\nPick a glossary"));
	}

	@Test
	public void openGlossaryThenAnother() {
		Inner_Main list = openGlossary(0);
		assertEquals("Cardiology Glossary", ((TextView) list.findViewById(R.id.textView1)).getText());
		assertEquals(Arrays.asList("Aorta", "Arrhythmia", "Bradycardia", "Diastole", "Echocardiogram",
				"Mitral valve", "Tachycardia", "angina", "cardiomyopathy", "systole"), Inner_Main.arr_sort);
		// Opening a glossary leaves its database file in the app's external folder.
		assertTrue(new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.obrolio.Glossarires/Cardiology.db").isFile());

		// frameLayout1 closes the list and returns to Main.
		list.findViewById(R.id.frameLayout1).performClick();
		assertTrue(list.isFinishing());
		list = openGlossary(1);
		assertEquals("Dermatology Glossary", ((TextView) list.findViewById(R.id.textView1)).getText());
		assertEquals(10, Inner_Main.arr_sort.size());
		assertTrue(Inner_Main.arr_sort.contains("Eczema"));
		// The second glossary replaces arr_sort instead of adding to it.
		assertFalse(Inner_Main.arr_sort.contains("Aorta"));
	}
}
