/*
 * Extracts a zip archive into a target directory, writing each entry under its second path segment
 * only, and also offers a bitmap scaling helper. The constructors store the archive and target
 * paths and create the target directory. unzip() then passes those stored paths to unzipFile. Read
 * and write failures are logged, not thrown.
 */
package com.obrolio.Glossarires;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
	private String _zipFile;
	private String _location;
	/**
	 * One buffer is reused for every entry; CHUNK_SIZE is a compile-time constant, so it is
	 * already 8192 here.
	 */
	byte[] _fileIOBuffer = new byte[CHUNK_SIZE];
	private static final int CHUNK_SIZE = 8192;
	private int device_width,device_height;

	public Decompress(String zipFile, String location) {
		_zipFile = zipFile;
		_location = location;

		// Creates the target directory, with any missing parents, before extraction.
		_dirChecker("");
	}
	
	// Also keeps the device size
	public Decompress(String zipFile, String unzipLocation, int devicewidth,
			int deviceheight) {
		_zipFile = zipFile;
		_location = unzipLocation;
		_dirChecker("");
		device_width = devicewidth;
		device_height = deviceheight;

	}

	public void unzip() {
		File f = new File(_zipFile);
		unzipFile(f, _location);
	}

	private void _dirChecker(String dir) {
		File f = new File(_location + dir);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {

		int width = bm.getWidth();
		int height = bm.getHeight();
		// Scales width and height separately, so the aspect ratio can change: a 200x100 bitmap
		// with newWidth 100 and newHeight 100 gets scales 0.5 and 1.0.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();

		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);

	}
	public void unzipFile(File zipFile, String directory) {

		try {
			/* Open the Zip File ..... */
			ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
			String basePath = new File(directory).getCanonicalPath()
					+ File.separator;
			ZipEntry entry = null;
			while ((entry = in.getNextEntry()) != null) {
				Log.v("Decompress", "Unzipping " + entry.getName());
				String entryName = entry.getName();
				// "pack/a.png" becomes "a.png"; a top-level "a.png" or a "pack/" directory entry
				// has one segment and is skipped.
				String[] f = entryName.split("/");
				String subName = null;

				// only the second path segment of an entry is extracted
				if (f.length > 1) {
					subName = f[1];
				}
				if (subName != null) {

					/* Target file in the output directory */
					File file = new File(directory, subName);
					// Entries whose resolved path falls outside the target directory, such as ".."
					// as the segment, are skipped.
					if (!file.getCanonicalPath().startsWith(basePath)) {
						Log.v("Decompress", "Skipping " + entryName);
						continue;
					}

					/* If it already exists, let's delete it... */
					if (file.exists()) {
						file.delete();
					}

						FileOutputStream os = new FileOutputStream(file);
						/* Transfer bytes from the ZIP file to the output file */
						int len = 0;

						// Reading the zip stream stops at -1 at the end of the current entry, not
						// the whole archive.
						while ((len = in.read(_fileIOBuffer)) != -1) {
							os.write(_fileIOBuffer, 0, len);
						}
						os.close();
					
					}
			}

			in.close();
		} catch (FileNotFoundException e) {
			Log.v("unzip", e.getMessage());
		} catch (IOException e) {
			Log.v("unzip", e.getMessage());
		}
	}
}
