/*
 * Shows one glossary's terms in a list that can switch between all terms, favourites and noted
 * terms, filtered by a typed prefix or by tapping a letter in a gallery. Each load method fills
 * the static title, NOTES and AU_flag lists from Databasehelper cursors, then copies the sorted
 * title into arr_sort, which both list adapters render. The search box and the gallery rebuild
 * arr_sort from title and notify the adapter for the current mode. The static status picks the
 * mode and survives across instances, and onStart reloads to match it. A floating letter TextView
 * is added to the window after onCreate and shows the top row's initial while scrolling.
 */
package com.obrolio.Glossarires;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Inner_Main extends Activity implements OnScrollListener {
	public static List<Object> listitem = new ArrayList<Object>();
	FrameLayout home;
	ImageButton edit, done;
	ListView ls;
	EditText search;
	TextView Header;
	int textlength;
	Databasehelper db = new Databasehelper(this);
	Gallery gallery;

	/**
	 * Static index set both by a gallery tap (letter position) and by a list tap (row position in
	 * arr_sort, which may be filtered) just before Content or Add_Note is started.
	 */
	public static int p;
	// ############ Array List ####
	public static ArrayList<String> title = new ArrayList<String>();

	/**
	 * The list actually on screen; both adapters are built over this same object, so clearing or
	 * refilling it and then calling notifyDataSetChanged updates the rows.
	 */
	public static ArrayList<String> arr_sort = new ArrayList<String>();
	public static ArrayList<String> favlist = new ArrayList<String>();
	public static ArrayList<String> gallar_list = new ArrayList<String>();
	/**
	 * Terms that get the note icon in a row; AU_flag below holds terms that get the sound icon.
	 */
	public static ArrayList<String> NOTES = new ArrayList<String>();
	public static ArrayList<String> AU_flag = new ArrayList<String>();
	/**
	 * Mode: 1 all terms, 2 favourites, 3 notes. Static, so it outlives this activity; the home
	 * button puts it back to 1.
	 */
	public static int status = 1;

	private ListitemAdapter ad = null;
	private ListitemAdapter_fav ad_fav = null;
	/**
	 * Edit mode: while true, the favourites adapter shows a delete button on each row.
	 */
	boolean flag = false;
	private TextView mDialogText;
	/**
	 * mShowing tracks whether the letter indicator is visible; mReady gates onScroll so the
	 * overlay is only touched while the activity is resumed.
	 */
	private boolean mShowing;
	private boolean mReady;
	private WindowManager mWindowManager;
	private RemoveWindow mRemoveWindow = new RemoveWindow();
	Handler mHandler = new Handler();
	private char mPrevLetter = Character.MIN_VALUE;
	public static ImageAdapter adapter;

	/**
	 * Index matches gallery position: item 0 is drawable "a1" and filters on "a", item 25 is "a26"
	 * and filters on "z".
	 */
	String abc[] = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k",
			"l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x",
			"y", "z" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_main);
		INITCONTROL();
	}

	private void INITCONTROL() {
		ls = (ListView) findViewById(R.id.listView1);
		Header = (TextView) findViewById(R.id.textView1);
		gallery = (Gallery) findViewById(R.id.gallery1);
		Header.setText(Main.GLOSSARY[Main.p] + " Glossary");
		home = (FrameLayout) findViewById(R.id.frameLayout1);
		edit = (ImageButton) findViewById(R.id.imageButton1);
		done = (ImageButton) findViewById(R.id.imageButton2);
		search = (EditText) findViewById(R.id.editText1);
		// Floating letter indicator shown while the list scrolls
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		ls.setOnScrollListener(this);
		LayoutInflater inflate = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDialogText = (TextView) inflate.inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);

		// Posted so addView runs after onCreate has returned and the activity window exists. The
		// not-touchable and not-focusable flags let touches pass through the overlay to the list.
		mHandler.post(new Runnable() {
			public void run() {
				mReady = true;
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						PixelFormat.TRANSLUCENT);
				mWindowManager.addView(mDialogText, lp);
			}
		});

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		gallar_list.clear();
		// Builds the names a1 to a26, which ImageAdapter turns into drawable ids; the count of 26
		// must stay in step with abc.
		for (int i = 1; i <= 26; i++)
			gallar_list.add("a" + i);

		adapter = new ImageAdapter(this);
		gallery.setAdapter(adapter);

		gallery.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				removeWindow();
				p = pos;

				// Keeps terms whose first character equals the tapped letter, ignoring case;
				// tapping position 2 tests "c", so "Cache" and "cursor" stay.
				arr_sort.clear();
				for (int i = 0; i < title.size(); i++) {
					if (abc[p].equalsIgnoreCase((String) title.get(i)
							.subSequence(0, 1))) {
						arr_sort.add(title.get(i));
					}
				}

				if (arr_sort.size() == 0)
					Toast.makeText(getApplicationContext(),
							"No Data Available", Toast.LENGTH_SHORT).show();

				// ad exists only after loaddata and ad_fav only after a favourites or notes load;
				// status decides which one is currently attached to the list.
				if (status == 1)
					ad.notifyDataSetChanged();
				else
					ad_fav.notifyDataSetChanged();
			}

		});

		// Filter the list by the typed prefix
		search.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps titles at least as long as the typed text whose first textlength
				// characters match it, ignoring case. "ca" keeps "Cache" and "CAD" but not "C";
				// empty text matches every title, since both sides are "".
				textlength = search.getText().length();
				arr_sort.clear();
				for (int i = 0; i < title.size(); i++) {
					if (textlength <= title.get(i).length()) {
						if (search
								.getText()
								.toString()
								.equalsIgnoreCase(
										(String) title.get(i).subSequence(0,
												textlength))) {
							arr_sort.add(title.get(i));
						}
					}
				}

				if (arr_sort.size() == 0)
					Toast.makeText(getApplicationContext(), "No Data Available",
							Toast.LENGTH_SHORT).show();

				if (status == 1)
					ad.notifyDataSetChanged();
				else
					ad_fav.notifyDataSetChanged();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		edit.setOnClickListener(new OnClickListener() {

			// Reloads in favourites or notes mode so ad_fav builds its rows again with delete
			// buttons showing.
			public void onClick(View v) {
				flag = true;
				edit.setVisibility(View.INVISIBLE);
				done.setVisibility(View.VISIBLE);
				if (status == 2)
					Loaddata_fav();
				else if (status == 3)
					Loaddata_note();
			}
		});

		done.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				flag = false;
				edit.setVisibility(View.VISIBLE);
				done.setVisibility(View.INVISIBLE);
				if (status == 2)
					Loaddata_fav();
				else if (status == 3)
					Loaddata_note();
			}
		});

		home.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Reset so the next time this screen opens it starts on all terms.
				status = 1;
				finish();
			}
		});

		// onStart also loads according to status, so on first launch the data is loaded twice.
		loaddata();

		ls.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (status == 3) {
					p = position;

					startActivity(new Intent(Inner_Main.this, Add_Note.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					p = position;

					startActivity(new Intent(Inner_Main.this, Content.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			}

		});

	}

	/**
	 * title is cleared here but not added to directly; setdata then sorts and shows whatever title
	 * holds after db.retrievefortitle(). NOTES and AU_flag are refilled from column 0 of the two
	 * flag cursors.
	 */
	private void loaddata() {

		title.clear();
		NOTES.clear();
		AU_flag.clear();
		try {
			// A failed open becomes an Error, which ends the activity instead of showing an empty
			// list.
			db.openDataBase();
		} catch (Exception e) {
			throw new Error("Unable to create database or open ");
		}
		db.retrievefortitle();
		Cursor cc = db.getnote_flag_string();
		if (cc.getCount() != 0) {
			if (cc.moveToFirst()) {
				do {
					NOTES.add(cc.getString(0));

				} while (cc.moveToNext());
			}
		}
		cc.close();

		Cursor ccc = db.getaunote_flag_string();
		if (ccc.getCount() != 0) {
			if (ccc.moveToFirst()) {
				do {
					AU_flag.add(ccc.getString(0));

				} while (ccc.moveToNext());
			}
		}
		ccc.close();

		db.close();
		setdata();

	}

	/**
	 * Collections.sort uses String order, which is case-sensitive, so "Zeta" sorts before "alpha".
	 * A new ListitemAdapter is attached on each call.
	 */
	private void setdata() {
		arr_sort.clear();
		Collections.sort(title);
		arr_sort.addAll(title);
		ad = new ListitemAdapter(arr_sort);
		ls.setAdapter(ad);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Each branch sets status and the buttons. All-terms mode hides edit and done because
	 * ListitemAdapter has no delete button. The method returns false even when an item was
	 * handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.all) {
			loaddata();
			status = 1;
			home.setVisibility(View.VISIBLE);
			edit.setVisibility(View.INVISIBLE);
			done.setVisibility(View.INVISIBLE);
		}
		if (item.getItemId() == R.id.fav) {
			Loaddata_fav();
			status = 2;
			home.setVisibility(View.VISIBLE);
			edit.setVisibility(View.VISIBLE);
			flag = false;
			done.setVisibility(View.INVISIBLE);
		}
		if (item.getItemId() == R.id.note) {
			status = 3;
			home.setVisibility(View.VISIBLE);
			edit.setVisibility(View.VISIBLE);
			done.setVisibility(View.INVISIBLE);
			flag = false;
			Loaddata_note();
		}
		return false;
	}

	/**
	 * Fills title from column 0 of db.getnotes(). NOTES and AU_flag are left as the previous load
	 * set them, so the icons follow that earlier data.
	 */
	private void Loaddata_note() {

		title.clear();
		db.openDataBase();
		Cursor cr = db.getnotes();
		if (cr.getCount() != 0)
			if (cr.moveToFirst()) {
				do {
					title.add(cr.getString(0));
				} while (cr.moveToNext());
			}

		cr.close();
		db.close();
		arr_sort.clear();
		Collections.sort(title);
		arr_sort.addAll(title);

		ad_fav = new ListitemAdapter_fav(arr_sort);
		ls.setAdapter(ad_fav);
	}

	/**
	 * Favourites load: title, NOTES and AU_flag all come from the favourites cursors, then
	 * arr_sort is rebuilt sorted and given to a new ad_fav.
	 */
	private void Loaddata_fav() {

		title.clear();
		AU_flag.clear();
		NOTES.clear();
		db.openDataBase();
		Cursor cr = db.getfavourites();
		if (cr.getCount() != 0)
			if (cr.moveToFirst()) {
				do {
					title.add(cr.getString(0));
				} while (cr.moveToNext());
			}

		cr.close();

		Cursor cc = db.getnote_flag_string_fav();
		if (cc.getCount() != 0) {
			if (cc.moveToFirst()) {
				do {
					NOTES.add(cc.getString(0));

				} while (cc.moveToNext());
			}
		}
		cc.close();

		Cursor ccc = db.getaunote_flag_string_fav();
		if (ccc.getCount() != 0) {
			if (ccc.moveToFirst()) {
				do {
					AU_flag.add(ccc.getString(0));

				} while (ccc.moveToNext());
			}
		}
		ccc.close();

		db.close();
		arr_sort.clear();
		Collections.sort(title);
		arr_sort.addAll(title);

		ad_fav = new ListitemAdapter_fav(arr_sort);
		ls.setAdapter(ad_fav);
	}

	/**
	 * Plain row adapter. Each call inflates a fresh row without using convertView, and the two
	 * icons are only ever made visible, never hidden again.
	 */
	public class ListitemAdapter extends ArrayAdapter<String> {
		ViewHolder holder;

		public ListitemAdapter(List<String> terms) {
			super(Inner_Main.this, android.R.layout.simple_list_item_1, terms);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = getLayoutInflater().inflate(R.layout.list_tech2, null);
			holder = new ViewHolder();
			holder.txt = (TextView) v.findViewById(R.id.textView1);
			holder.sound = (ImageView) v.findViewById(R.id.imageView2);
			holder.note = (ImageView) v.findViewById(R.id.imageView1);

			v.setTag(holder);

			holder.txt.setText(arr_sort.get(position));
			holder.txt.setTypeface(null, Typeface.BOLD);

			if (AU_flag.contains(arr_sort.get(position))) {
				holder.sound.setVisibility(View.VISIBLE);
			}

			if (NOTES.contains(arr_sort.get(position))) {
				holder.note.setVisibility(View.VISIBLE);
			}

			return v;
		}

		private class ViewHolder {
			TextView txt;
			ImageView sound, note;

		}

	}

	/**
	 * Row adapter for favourites and notes. The delete button starts GONE and is shown only while
	 * flag is true; drawing any row in edit mode also hides the edit button.
	 */
	public class ListitemAdapter_fav extends ArrayAdapter<String> {
		ViewHolder holder;

		public ListitemAdapter_fav(ArrayList<String> terms) {
			super(Inner_Main.this, android.R.layout.simple_list_item_1, terms);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = getLayoutInflater().inflate(R.layout.list_tech_fave, null);
			holder = new ViewHolder();
			holder.txt = (TextView) v.findViewById(R.id.textView1);
			holder.delete = (ImageButton) v.findViewById(R.id.imageButton1);
			holder.sound = (ImageView) v.findViewById(R.id.imageView2);
			holder.note = (ImageView) v.findViewById(R.id.imageView1);
			holder.delete.setVisibility(View.GONE);
			v.setTag(holder);

			holder.txt.setText(arr_sort.get(position));
			holder.txt.setTypeface(null, Typeface.BOLD);
			if (AU_flag.contains(arr_sort.get(position))) {
				holder.sound.setVisibility(View.VISIBLE);
			}

			if (NOTES.contains(arr_sort.get(position))) {
				holder.note.setVisibility(View.VISIBLE);
			}

			if (flag) {
				// Final copy of the row position for the listeners; it shadows the static p.
				final int p = position;
				holder.delete.setVisibility(View.VISIBLE);
				edit.setVisibility(View.INVISIBLE);
				holder.delete.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						AlertDialog.Builder alertbox = new AlertDialog.Builder(
								Inner_Main.this);
						alertbox.setMessage("Do you want to delete this item?");

						// #### CALL SOME FUNCTION ON OK #####

						alertbox.setPositiveButton("YES",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										// The term is read before removal because the index is no
										// longer valid afterwards. The following reload rebuilds
										// arr_sort from the database anyway.
										String item = arr_sort.get(p);
										System.out.println(status);
										arr_sort.remove(p);
										if (status == 2) {
											db.openDataBase();
											db.removefav(item);
											db.close();
											Loaddata_fav();
										} else if (status == 3) {
											db.openDataBase();
											db.remove_note(item);
											db.close();
											Loaddata_note();
										}

										// done stays visible so more rows can be deleted; once the
										// list is empty both buttons are hidden.
										done.setVisibility(View.VISIBLE);
										if (arr_sort.size() == 0) {
											done.setVisibility(View.INVISIBLE);
											edit.setVisibility(View.INVISIBLE);
										}
									}

								});

						// ####### CANCEL AN EVENT ON NO ######

						alertbox.setNegativeButton("NO",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface arg0,
											int arg1) {
										// Choosing NO leaves edit mode altogether and redraws rows
										// without delete buttons.
										flag = false;
										if (status == 2)
											Loaddata_fav();
										else if (status == 3)
											Loaddata_note();

										done.setVisibility(View.INVISIBLE);
										edit.setVisibility(View.VISIBLE);

									}
								});
						alertbox.show();

					}
				});
			}

			return v;
		}

		private class ViewHolder {

			TextView txt;
			ImageButton delete;
			ImageView sound, note;

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads the current mode whenever the screen comes back to the front, for example from
		// Content or Add_Note.
		if (status == 2)
			Loaddata_fav();
		else if (status == 3)
			Loaddata_note();
		else
			loaddata();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		flag = false;
	}

	/**
	 * Gallery adapter: each position becomes a new ImageView whose background is the drawable
	 * named by gallar_list at that position; item and id are just the position.
	 */
	public class ImageAdapter extends BaseAdapter {
		int GalItemBg;
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return gallar_list.size();
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			i.setAdjustViewBounds(true);
			// getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
			// then leaves the view without a background.
			int resid = getResources().getIdentifier(gallar_list.get(position),
					"drawable", "com.obrolio.Glossarires");
			i.setBackgroundResource(resid);
			return i;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mReady = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the indicator and stops onScroll from updating it while paused.
		removeWindow();
		mReady = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the overlay that the posted runnable added in INITCONTROL.
		mWindowManager.removeView(mDialogText);
		mReady = false;
	}

	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		 // firstVisibleItem indexes arr_sort, so the initial shown is the top visible row's: a top
		 // row of "Cache" shows "C". The text is updated on every scroll event; the view is made
		 // visible only when hidden and the letter differs from the last one. Each call pushes the
		 // three-second hide back.
		 if(mReady && arr_sort.size()!=0) {
			 
	            char firstLetter = arr_sort.get(firstVisibleItem).charAt(0);
	            if (!mShowing && firstLetter != mPrevLetter) {
	                mShowing = true;
	                mDialogText.setVisibility(View.VISIBLE);
	            }
	            mDialogText.setText(String.valueOf(firstLetter));
	            mHandler.removeCallbacks(mRemoveWindow);
	            mHandler.postDelayed(mRemoveWindow, 3000);
	            mPrevLetter = firstLetter;
	        }
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	/**
	 * One shared instance, so removeCallbacks can cancel a pending hide before a new one is
	 * posted.
	 */
	private final class RemoveWindow implements Runnable {
        public void run() {
            removeWindow();
        }
    }
	
	/**
	 * Only hides the indicator; the view stays in the window until onDestroy removes it.
	 */
	private void removeWindow() {
        if (mShowing) {
            mShowing = false;
            mDialogText.setVisibility(View.INVISIBLE);
        }
    }

}
