/*
 * Shows the bundled raw "info" text in a scrolling view. onCreate sets the layout, then
 * initControls reads the resource through InputStreamToString into the text view.
 */
package com.obrolio.Glossarires;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Information extends Activity{
		
	ScrollView scrollView;
	TextView textView;
	private static final String DEBUG_TAG = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);
		
		initControls();
		
	}

	private void initControls() {
		scrollView = (ScrollView)findViewById(R.id.scrollView1);
		textView = (TextView)findViewById(R.id.textView2);
		
		        // read the raw "info" text resource into the text view
		        int id = getResources().getIdentifier("info", "raw", "com.obrolio.Glossarires");
		        // The id is looked up by name at runtime, so the raw resource must be named
		        // "info".
		        InputStream iFile = this.getResources().openRawResource(id);
		        
				try {
					textView.setText(InputStreamToString(iFile));
				} catch (IOException e) {
					Log.e(DEBUG_TAG, "InputStreamToString failure", e);
				  }
		        
	}
	private String InputStreamToString(InputStream is) throws IOException{
		 	StringBuffer sBuffer = new StringBuffer();
		 	// Decodes as UTF-8 and appends "\n" after each line, so the result always ends with a
		 	// newline and original line endings become "\n".
		 	BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		 	
		 	String strLine = null;
		 	
		 	while((strLine = reader.readLine()) != null){
		 		sBuffer.append(strLine + "\n");
		 	}
		 	reader.close();
		 	is.close();
		 	
		 	return sBuffer.toString();
	}

}
