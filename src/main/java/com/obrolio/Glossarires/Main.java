/*
 * Shows the glossary names in a list. A tap stores the row in the static p, creates the app's
 * external data folder, copies that glossary's database there through Databasehelper and then
 * opens Inner_Main. The Info button opens Information. Later screens read GLOSSARY[p] instead of
 * receiving the choice in the Intent, so p must be set before they start.
 */
package com.obrolio.Glossarires;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;

/**
 * The launcher: lists the glossaries and opens the chosen one's terms in Inner_Main.
 */
public class Main extends Activity {
	/**
	 * Each name gives the header "<name> Glossary", the database asset <name>.db and the folder
	 * of that glossary's photos and audio notes. p is the chosen one.
	 */
	public static String[] GLOSSARY = { "Cardiology", "Dermatology" };
	public static int p;
	ListView ls;
	Button info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initcontrol();
	}

	private void initcontrol() {
		ls = (ListView) findViewById(R.id.listView1);
		info = (Button) findViewById(R.id.button1);
		ls.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, GLOSSARY));

		info.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(Main.this, Information.class));
			}
		});

		ls.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Set first because the database copy and every later screen read GLOSSARY[p],
				// such as Recorde when it picks its audio folder; tapping row 1 makes them all use
				// Dermatology.
				p = position;
				// Databasehelper copies the database into this folder, and FileOutputStream does
				// not create folders.
				new File(Environment.getExternalStorageDirectory(),
						"Android/data/com.obrolio.Glossarires").mkdirs();
				try {
					// Runs on every tap, so reopening a glossary goes through createDataBase
					// again; MainTest expects Cardiology.db to exist in the app folder afterwards.
					new Databasehelper(Main.this).createDataBase(GLOSSARY[p]);
				} catch (IOException e) {
					throw new Error("Unable to create database");
				}
				startActivity(new Intent(Main.this, Inner_Main.class));
			}
		});
	}
}
