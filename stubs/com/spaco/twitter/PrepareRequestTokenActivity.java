/*
 * Stand-in for the Twitter posting screen, which needs Twitter's sign-in and servers that this
 * build can't reach. It shows the tweet it was handed (a toast and the log) and finishes; it
 * posts nothing.
 */
package com.spaco.twitter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class PrepareRequestTokenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tweet = getIntent().getStringExtra("tweet_msg");
		Log.i("Twitter stand-in", "tweet: " + tweet);
		Toast.makeText(this, tweet, Toast.LENGTH_LONG).show();
		finish();
	}
}
