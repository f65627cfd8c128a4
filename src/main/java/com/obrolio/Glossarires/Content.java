/*
 * Shows one glossary entry, the one picked by the static Inner_Main.arr_sort and Inner_Main.p, and
 * offers mail, tweet, Facebook, favorite and note actions for it. initcontrol creates the menu
 * items, loads the entry's meaning text and wires the listeners. It then calls Quickaction, which
 * runs data_first_load before action(). That order matters because action() adds the favorite
 * item, and that item is first assigned in data_first_load. Per-entry flags live in static fields
 * shared by every instance, and the database is opened and closed around each query.
 */
package com.obrolio.Glossarires;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.esp.FaceBook.PostFaceBook;
import com.spaco.twitter.PrepareRequestTokenActivity;

import java.io.IOException;
import java.util.Date;

public class Content extends Activity {
	TextView title, header, txt;
	ImageButton up, down, note, sound;
	SeekBar bar;
	MediaPlayer mp;
	QuickAction quickAction;
	ActionItem mail, twitter, facebook, favorite, addnote;
	/**
	 * Action ids passed to each ActionItem and compared against actionId in onItemClick to pick
	 * the branch.
	 */
	private static final int Mail = 1;
	private static final int Twitter = 2;
	private static final int Facebook = 3;
	private static final int Favorite = 4;
	private static final int Add_note = 5;
	/**
	 * Copies of the entry's flag, notesflag, Audioflag and txt_noteflag columns, set in
	 * data_first_load; when no row matches they keep the values of the previously shown entry.
	 */
	public static int cu_flag, cu_note_flag, cu_audio_flag, cu_txt_note;
	public static boolean is_favorite, has_note;
	/**
	 * tx holds the meaning text, which the mail and Facebook actions reuse.
	 */
	String tx, note_txt;
	private SharedPreferences prefs;
	private final Handler mTwitterHandler = new Handler();
	/**
	 * Built as a field initializer, so its dbfile path comes from Databasehelper.DB_NAME as it
	 * stands when this activity is created.
	 */
	Databasehelper db = new Databasehelper(this);

	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(), "Tweet sent !", Toast.LENGTH_LONG)
					.show();
		}
	};
	private TextView loginStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		title = (TextView) findViewById(R.id.textView1);
		header = (TextView) findViewById(R.id.TextView01);
		txt = (TextView) findViewById(R.id.textView2);
		down = (ImageButton) findViewById(R.id.imageButton1);
		up = (ImageButton) findViewById(R.id.imageButton2);
		note = (ImageButton) findViewById(R.id.imageButton3);
		sound = (ImageButton) findViewById(R.id.imageButton4);
		bar = (SeekBar) findViewById(R.id.seekBar1);
		// Both the title and the scrolling header show the selected entry's name.
		title.setText(Inner_Main.arr_sort.get(Inner_Main.p));
		header.setText(Inner_Main.arr_sort.get(Inner_Main.p));
		header.setMarqueeRepeatLimit(10);
		header.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A marquee only scrolls while the view is selected, so without this the header would stay
		// still.
		header.setSelected(true);
		initcontrol();
	}

	private void initcontrol() {
		mail = new ActionItem(Mail, "", getResources().getDrawable(
				R.drawable.mail));
		twitter = new ActionItem(Twitter, "", getResources().getDrawable(
				R.drawable.twitter));
		facebook = new ActionItem(Facebook, "", getResources().getDrawable(
				R.drawable.facebook));
		addnote = new ActionItem(Add_note, "", getResources().getDrawable(
				R.drawable.add_note));

		// Opened just for this query and closed right after; the cursor is closed before the
		// database.
		db.openDataBase();
		Cursor cc = db
				.retrievefortext(Inner_Main.arr_sort.get(Inner_Main.p));
		// With no matching row tx keeps its earlier value, which is null on the first load.
		if (cc.getCount() != 0) {
			if (cc.moveToFirst()) {
				tx = cc.getString(0);
			}

		}
		cc.close();
		db.close();
		txt.setText(tx);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				fontsize();

			}

			private void fontsize() {

				// Progress below 25 gets one added, so progress 0 gives text size 1 instead of 0
				// and 10 gives 11; progress 30 stays 30.
				float i = bar.getProgress();
				if (i < 25) {
					i = i + 1;
				}
				txt.setTextSize(i);

			}

		});
		down.setOnClickListener(new View.OnClickListener() {
			// show action menu
			@Override
			public void onClick(View v) {
				up.setVisibility(View.VISIBLE);
				down.setVisibility(View.INVISIBLE);
				// Rebuilds the menu before showing it, so it uses the current favorite and note
				// icons.
				action();
				quickAction.show(v);
			}
		});

		up.setOnClickListener(new View.OnClickListener() {
			// dismiss action menu
			@Override
			public void onClick(View v) {
				down.setVisibility(View.VISIBLE);
				up.setVisibility(View.INVISIBLE);
				quickAction.dismiss();
			}
		});
		
		// Loads the flags, prepares audio and builds the first menu; up's listener relies on
		// quickAction existing.
		Quickaction();
		 
		sound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// mp is prepared only when the audio flag is 1, so the flag check guards every use
				// of mp.
				if(cu_audio_flag==1){
					if (!mp.isPlaying()) {
						mp.start();
					} else {
						mp.pause();
					}
				}
				
			}
		});

		note.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Any non-zero note flag opens Add_Note with request code 4; its result returns
				// through onActivityResult.
				if (cu_note_flag != 0 ) {
					startActivityForResult(new Intent(Content.this,
							Add_Note.class), 4);
				} else {
					Toast.makeText(getApplicationContext(),
							"Text note not available", Toast.LENGTH_SHORT)
							.show();
					
				}
				
			}
		});

	}

	private void Quickaction() {
		data_first_load();
		action();
		

	}

	private void action() {
		// A fresh QuickAction is built on each call, and the order of addActionItem sets the menu
		// order.
		quickAction = new QuickAction(Content.this, LinearLayout.VERTICAL);
		quickAction.addActionItem(mail);
		quickAction.addActionItem(twitter);
		quickAction.addActionItem(facebook);
		quickAction.addActionItem(favorite);
		quickAction.addActionItem(addnote);

		quickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(final QuickAction source,
							final int pos, final int actionId) {

						if (actionId == Mail) {
							String name = Inner_Main.arr_sort
									.get(Inner_Main.p);
							// For entry name "X" and glossary "Y" this gives the subject
							// "X(YGlossary)", with no space before Glossary.
							String email_title = name
									+ "(" + Main.GLOSSARY[Main.p] + "Glossary)";
							final Intent emailIntent = new Intent(
									Intent.ACTION_SEND);
							emailIntent.setType("plain/text");
							// An empty recipient list leaves the address for the mail app's user
							// to fill in.
							emailIntent.putExtra(
									android.content.Intent.EXTRA_EMAIL,
									new String[] {});
							emailIntent.putExtra(
									android.content.Intent.EXTRA_SUBJECT,
									email_title);
							emailIntent
									.putExtra(
											android.content.Intent.EXTRA_TEXT,
											tx
													+ "\n \n Sent from my Android (Medical Glossaries)");
							try {
								startActivity(emailIntent);

							} catch (ActivityNotFoundException ex) {
								Log.v("BBUtils",
										"Exception while sending email. " + ex);

							}
							 down.setVisibility(View.VISIBLE);
							 up.setVisibility(View.INVISIBLE);
						} else if (actionId == Twitter) {
							
							// The tweet text travels as the "tweet_msg" extra, and finish() closes
							// this screen once the Twitter flow starts.
							Intent i = new Intent(getApplicationContext(),
									PrepareRequestTokenActivity.class)
									.setFlags(
											Intent.FLAG_ACTIVITY_CLEAR_TOP)
									.putExtra("tweet_msg", getTweetMsg());
							startActivity(i);
							finish();
							 down.setVisibility(View.VISIBLE);
							 up.setVisibility(View.INVISIBLE);
						} else if (actionId == Facebook) {
							Bundle params = new Bundle();
							params.putString("message",
							Main.GLOSSARY[Main.p] + " Glossary" + "\n"
									+ tx);
							PostFaceBook pfb = new PostFaceBook(Content.this);
							pfb.openFaceBook(params);
							 down.setVisibility(View.VISIBLE);
							 up.setVisibility(View.INVISIBLE);
						} 

						else if (actionId == Favorite) {
							// is_favorite mirrors the row's flag column, where 1 means favourite. The
							// new icon item appears only after action() rebuilds the menu.
							if (is_favorite == true) {
								// Flips the icon to fav and clears the row's flag with removefav.
								favorite = new ActionItem(Favorite, "",
										getResources().getDrawable(
												R.drawable.fav));
								Toast.makeText(getApplicationContext(),
										"Remove From Favorite",
										Toast.LENGTH_SHORT).show();

								db.openDataBase();
								db.removefav(Inner_Main.arr_sort
										.get(Inner_Main.p));
								db.close();

								is_favorite = false;
								// When Inner_Main.status is 2, removing the favorite also closes
								// this screen.
								if (Inner_Main.status == 2) {
									finish();
								}

							} else {

								favorite = new ActionItem(Favorite, "",
										getResources().getDrawable(
												R.drawable.fav_act));
								db.openDataBase();
								Log.e("insert", "flag=1");
								db.addfavourit(Inner_Main.arr_sort
										.get(Inner_Main.p));
								db.close();

								is_favorite = true;
								Toast.makeText(getApplicationContext(),
										"Add To Favorite", Toast.LENGTH_SHORT)
										.show();

							}
							 down.setVisibility(View.VISIBLE);
							 up.setVisibility(View.INVISIBLE);
						} else if (actionId == Add_note) {
							 // Unlike the note button, this item opens Add_Note whatever the note
							 // flag is.
							 down.setVisibility(View.VISIBLE);
							 up.setVisibility(View.INVISIBLE);
							startActivityForResult(new Intent(Content.this,
									Add_Note.class), 4);
						}

					}

				});
		// Restores the down/up button pair when the menu closes by any route other than the up
		// button.
		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

			@Override
			public void onDismiss() {
				down.setVisibility(View.VISIBLE);
				up.setVisibility(View.INVISIBLE);
			}

		});
	}

	private void data_first_load() {
		db.openDataBase();
		// The four columns come back in the order flag, notesflag, Audioflag, txt_noteflag,
		// matching getInt(0) to getInt(3).
		Cursor cursor_flag = db
				.flag(Inner_Main.arr_sort.get(Inner_Main.p));

		if (cursor_flag.getCount() != 0) {
			if (cursor_flag.moveToFirst()) {

				cu_flag = cursor_flag.getInt(0);
				cu_note_flag = cursor_flag.getInt(1);
				cu_audio_flag = cursor_flag.getInt(2);
				cu_txt_note = cursor_flag.getInt(3);
				
				

			}

		}
		cursor_flag.close();
		db.close();
		// A flag of 1 selects the active fav_act icon; any other value selects fav.
		if (cu_flag == 1) {
			is_favorite = true;

			favorite = new ActionItem(Favorite, "", getResources().getDrawable(
					R.drawable.fav_act));
		} else {

			favorite = new ActionItem(Favorite, "", getResources().getDrawable(
					R.drawable.fav));
			is_favorite = false;
		}

		if (cu_note_flag == 1) {
			has_note = true;
			addnote = new ActionItem(Add_note, "", getResources()
					.getDrawable(R.drawable.add_note_actv));
				// With a note present, the note button shows note_d when txt_noteflag is 0 and
				// note_a otherwise; without a note its background is left as it was.
				if(cu_txt_note==0){
				 note.setBackgroundResource(R.drawable.note_d);	
				}else{
				note.setBackgroundResource(R.drawable.note_a);
				}
			
		} else {

			addnote = new ActionItem(Add_note, "", getResources()
					.getDrawable(R.drawable.add_note));
			
			has_note = false;
		}
		// Releases the old player before a new one replaces it, since initcontrol runs again on
		// each onStart.
		if (mp != null)
			mp.release();
		if (cu_audio_flag == 1) {
			sound.setBackgroundResource(R.drawable.sound_a);
			Uri audioURI;
			// The file is the shown entry's own recording under the current glossary's
			// AudioRecorder folder. A prepare error clears the audio flag, so the sound button
			// stays off.
			audioURI = Uri.parse("file:///sdcard/Android/data/com.obrolio.Glossarires/"
					+ Main.GLOSSARY[Main.p]
					+ "/AudioRecorder/"
					+ Inner_Main.arr_sort.get(Inner_Main.p) + ".mp4");
			mp = new MediaPlayer();

			try {

				mp.setDataSource(getApplicationContext(), audioURI);
				mp.prepare();

			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
				cu_audio_flag = 0;
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
				cu_audio_flag = 0;
			} catch (IOException e1) {
				e1.printStackTrace();
				cu_audio_flag = 0;
			}
			if (cu_audio_flag == 0)
				sound.setBackgroundResource(R.drawable.sound_d);
								
			
		} else {
			sound.setBackgroundResource(R.drawable.sound_d);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tests the result code, not the request code: an Add_Note result of 4 marks a saved note
		// and rebuilds the menu with the active note icon.
		if (resultCode == 4) {
			has_note = true;
			addnote = new ActionItem(Add_note, "", getResources()
					.getDrawable(R.drawable.add_note_actv));
			
			action();

		}
		
	}

	/* Get the current msg. for Tweet */
	private String getTweetMsg() {
		return "I liked " + Inner_Main.arr_sort.get(Inner_Main.p)
				+ ",here is the convenient" + Main.GLOSSARY[Main.p]
				+ " Glossary for #Android" + " at"
				+ new Date().toLocaleString();
	}

	@Override
	protected void onStart() {

		super.onStart();
		
		// initcontrol also runs from onCreate, so on first launch it runs twice. Every return to
		// this screen reloads the text and flags and replaces the MediaPlayer.
		initcontrol();
		
		
	}

	@Override
	protected void onDestroy() {
		// Frees the player's native resources when the activity ends.
		super.onDestroy();
		if (mp != null)
			mp.release();
	}
	
	
}
