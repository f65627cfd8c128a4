/*
 * Stand-in for Facebook posting, which needs Facebook's sign-in and servers that this build
 * can't reach. It shows the message it was handed (a toast and the log); it posts nothing.
 */
package com.esp.FaceBook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class PostFaceBook {
	private final Activity activity;

	public PostFaceBook(Activity activity) {
		this.activity = activity;
	}

	public void openFaceBook(Bundle params) {
		String message = params.getString("message");
		Log.i("Facebook stand-in", "post: " + message);
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
