/*
 * Start builds a fresh MediaRecorder that writes AAC into an MPEG-4 file named after
 * Add_Note.title_txt, inside the chosen glossary's AudioRecorder folder. Stop becomes enabled only
 * once recording is running. Stop ends and releases the recorder, sets the term's audio flag
 * through Databasehelper and returns RESULT_OK; AddNoteTest hands that result back to Add_Note
 * before it expects the active audio icon.
 */
package com.obrolio.Glossarires;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into the audio note of the term Add_Note shows,
 * <glossary>/AudioRecorder/<term>.mp4, and marks that term as having one. Leaving without
 * recording changes nothing.
 */
public class Recorde extends Activity {
	Button start, stop;
	MediaRecorder recorder;
	Databasehelper db = new Databasehelper(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recorde);
		initcontrol();
	}

	private void initcontrol() {
		start = (Button) findViewById(R.id.button1);
		stop = (Button) findViewById(R.id.button2);
		// Stop stays disabled until start succeeds, so stop() is never reached without a recorder.
		stop.setEnabled(false);

		start.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				File dir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/Android/data/com.obrolio.Glossarires/"
						+ Main.GLOSSARY[Main.p] + "/AudioRecorder/");
				// The folder must exist before prepare() opens the output file.
				if (!dir.exists())
					dir.mkdirs();

				recorder = new MediaRecorder();
				// MediaRecorder needs this order: source, then format, then encoder and output
				// file, then prepare, then start.
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				recorder.setOutputFile(new File(dir, Add_Note.title_txt + ".mp4")
						.getAbsolutePath());
				try {
					recorder.prepare();
				} catch (IOException e) {
					e.printStackTrace();
					// On failure the buttons keep their state, so Start can be tapped again.
					return;
				}
				recorder.start();
				start.setEnabled(false);
				stop.setEnabled(true);
			}
		});

		stop.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				recorder.stop();
				recorder.release();
				db.openDataBase();
				db.add_audio_note(Add_Note.title_txt);
				db.close();
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
