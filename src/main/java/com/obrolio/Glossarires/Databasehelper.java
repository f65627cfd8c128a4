package com.obrolio.Glossarires;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Works on a database file kept on external storage at dbfile. Every query method needs
 * openDataBase first, and onCreate and onUpgrade do nothing.
 */
public class Databasehelper extends SQLiteOpenHelper {
	// The Android's default system path of your application database.
	private static String DB_PATH = "/data/data/com.obrolio.Glossarires/databases/";
	/**
	 * Set when the class is first loaded, from Main.GLOSSARY[Main.p], and by createDataBase. dbfile
	 * is built from it when each instance is constructed.
	 */
	static String DB_NAME = ""+Main.GLOSSARY[Main.p] +".db";
	public static int flag;
	public static String s, s1;
	public static String s2, s3;
	public static String s4, s5, s6;
	public static Cursor mcursor = null;
	private SQLiteDatabase myDataBase;
	private final Context myContext;
	String _temp, tar = "tt";
	File sdcard = Environment.getExternalStorageDirectory();

	// Get the absolute path to the file
	String dbfile = sdcard.getAbsolutePath()
			+ "/Android/data/com.obrolio.Glossarires/" + DB_NAME;


	Cursor c;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public Databasehelper(Context context) {

		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}

	/**
	 * Copies the bundled database to external storage unless it is already
	 * there.
	 * */
	public void createDataBase(String glossary) throws IOException {
		// Changes the static name used for the asset read and for instances created later, and
		// points this instance's dbfile at it too.
		DB_NAME = glossary + ".db";
		dbfile = sdcard.getAbsolutePath()
				+ "/Android/data/com.obrolio.Glossarires/" + DB_NAME;
		boolean dbExist = checkDataBase();
		if (dbExist) {
			// do nothing - database already exist
		} else {
			this.getReadableDatabase();
			try {
				copyDataBase();

			} catch (IOException e) {
				// The IOException becomes an Error, which callers catching IOException will not
				// catch.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		// Any SQLiteException while opening the file read-write counts as "not present", which
		// triggers a copy.
		try {
			checkDB = SQLiteDatabase.openDatabase(dbfile, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLiteException e) {
			// database does't exist yet.
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the database file
	 * on external storage.
	 * 
	 * @throws IOException
	 *             on error
	 * */
	private void copyDataBase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Open the target db as the output stream
		OutputStream myOutput = new FileOutputStream(dbfile);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// Copies in 1024-byte chunks until read returns 0 or -1.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Method to open the Database.
	 */
	public void openDataBase() throws SQLException {
		myDataBase = SQLiteDatabase.openDatabase(dbfile, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Method to Close the Database.
	 */
	@Override
	public synchronized void close() {
		// Closes the handle opened by openDataBase, then the helper's own.
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

	public void retrievefortitle() {
		c = myDataBase.rawQuery("select Category from Question", null);
		c.moveToFirst();
		// The do-while reads the first row before checking, so the table must hold at least one
		// row.
		do {
			Inner_Main.title.add(c.getString(c
					.getColumnIndex("Category")));

		} while (c.moveToNext());
		c.close();

	}

	public Cursor retrievefortext(String category) {
		c = myDataBase.rawQuery("select meaning from Question where Category = ?",
				new String[] { String.valueOf(category) });

		if (c != null) {
			c.moveToFirst();
		}
		return c;

	}

	public void retrivebyname2(String category) {
		c = myDataBase
				.rawQuery(
						"select Category,meaning from Question where Category = ?",
						new String[] { String.valueOf(category) });

		c.moveToFirst();
		// Leaves s and s1 holding the last matching row.
		do {

			s = c.getString(c.getColumnIndex("Category"));
			s1 = c.getString(c.getColumnIndex("meaning"));

		} while (c.moveToNext());

		c.close();
	}

	public void retrivefev(String category) {
		c = myDataBase
				.rawQuery(
						"select Category,meaning from Question where Category = ?",
						new String[] { String.valueOf(category) });

		c.moveToFirst();
		do {

			s2 = c.getString(c.getColumnIndex("Category"));
			s3 = c.getString(c.getColumnIndex("meaning"));
		} while (c.moveToNext());

		c.close();
	}

	/**
	 * The column order is 0 flag, 1 notesflag, 2 Audioflag, 3 txt_noteflag, and Content reads them
	 * by these indexes. mcursor is static and is replaced on each call; the caller closes it.
	 */
	public Cursor flag(String cur_item) {
		mcursor = myDataBase
				.rawQuery(
						"select flag,notesflag,Audioflag,txt_noteflag from Question where Category = ?",
						new String[] { String.valueOf(cur_item) });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;

	}

	public void removefav(String category) {
		myDataBase.execSQL("update Question set flag=0 where Category = ?",
				new Object[] { category });
	}

	public void addfavourit(String category) {
		myDataBase.execSQL("update Question set flag=1 where Category = ?",
				new Object[] { category });
	}



	public Cursor getfavourites() {
		mcursor = myDataBase
				.rawQuery(
						"select Category from Question where flag == 1",
						null);

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;

	}

	public void addnote_flag(String category) {
		myDataBase
				.execSQL("update Question set notesflag = 1 where Category = ?",
						new Object[] { category });
	}

	public void addnote_txt(String title_txt, String note_txt) {
		myDataBase
				.execSQL("update Question set Notes = ?,notesflag=1,txt_noteflag=1 where Category = ?",
						new Object[] { note_txt, title_txt });
	}

	public Cursor getnotes() {
		mcursor = myDataBase
				.rawQuery(
						"select Category from Question where notesflag ==1",
						null);

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;

	}

	public Cursor audioflag(String category) {
		mcursor = myDataBase
				.rawQuery(
						"select Audioflag,notesflag from Question where Category = ?",
						new String[] { String.valueOf(category) });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;

	}

	public void delete_audio_note(String title_txt) {
		myDataBase
				.execSQL("update Question set Audioflag = 0 where Category = ?",
						new Object[] { title_txt });
	}

	public Cursor notetxt(String title_txt) {
		mcursor = myDataBase.rawQuery(
				"select Notes from Question where Category = ?",
				new String[] { String.valueOf(title_txt) });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;

	}

	public void remove_note(String item) {
		myDataBase
				.execSQL("update Question set notesflag=0,Audioflag=0,txt_noteflag=0 where Category = ?",
						new Object[] { item });

	}

	public void add_audio_note(String title_txt) {
		myDataBase
				.execSQL("update Question set Audioflag=1,notesflag=1 where Category = ?",
						new Object[] { title_txt });

	}
	
	public Cursor getnote_flag_string() {
		mcursor = myDataBase
				.rawQuery(
						"select Category from Question where txt_noteflag = 1",
						null);

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;

	}
	
	public Cursor getaunote_flag_string() {
		mcursor = myDataBase
				.rawQuery(
						"select Category from Question where Audioflag = 1",
						null);

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;

	}
	
	
	public Cursor getnote_flag_string_fav() {
		mcursor = myDataBase
				.rawQuery(
						"select Category from Question where txt_noteflag = 1 AND flag = 1",
						null);

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;

	}
	
	public Cursor getaunote_flag_string_fav() {
		mcursor = myDataBase
				.rawQuery(
						"select Category from Question where Audioflag = 1 AND flag = 1",
						null);

		if (mcursor != null) {
			mcursor.moveToFirst();
		}
		return mcursor;

	}
	

}
