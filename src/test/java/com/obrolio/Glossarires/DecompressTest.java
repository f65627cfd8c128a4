/*
 * Writes a two-entry zip, unzips it with Decompress and resizes a bitmap. Only the entry inside a
 * folder is written out, flattened to its file name: tiles/a1.png becomes out/a1.png, while the
 * top-level top.png is skipped. getResizedBitmap takes the new height before the new width, so
 * (30, 40) gives a bitmap 40 wide and 30 high.
 */
package com.obrolio.Glossarires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Unzipping and resizing. */
public class DecompressTest extends AppTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unzipsSecondSegmentAndResizes() throws Exception {
		File zip = tmp.newFile("tiles.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (String name : new String[] { "tiles/a1.png", "top.png" }) {
			out.putNextEntry(new ZipEntry(name));
			// Each entry holds its own name as bytes, so reading a1.png shows which entry it came
			// from.
			out.write(name.getBytes("UTF-8"));
		}
		out.close();
		File dir = new File(tmp.getRoot(), "out");

		Decompress d = new Decompress(zip.getPath(), dir.getPath());
		d.unzip();
		assertEquals("tiles/a1.png", new String(Files.readAllBytes(new File(dir, "a1.png").toPath()), "UTF-8"));
		assertFalse(new File(dir, "top.png").exists());

		Bitmap resized = d.getResizedBitmap(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888), 30, 40);
		assertEquals(30, resized.getHeight());
		assertEquals(40, resized.getWidth());
	}
}
