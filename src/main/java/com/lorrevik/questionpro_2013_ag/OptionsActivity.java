/*
 * Lets the user pick one of three font sizes and writes the chosen index straight into the shared
 * application settings. On leaving, by the on-screen back button or the device back key,
 * backAction compares the setting with the value captured in onCreate. If it changed, a background
 * task writes the settings file behind a "Saving..." dialog and then closes the activity;
 * otherwise the activity closes at once.
 */
package com.lorrevik.questionpro_2013_ag;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsActivity extends Activity {
	
	Spinner spinnerFontSize;
	/**
	 * Holds -1 until onCreate copies the stored font size; backAction compares against it to
	 * decide whether a save is needed.
	 */
	int initialFontSize = -1;
	List<String> listFontSize = new ArrayList<String>();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);
        MainApplication global = (MainApplication)getApplication();
		TextView textTitle = (TextView) findViewById(R.id.textTitle);
		textTitle.setText("Set " + global.actionDescrip(global.action, false));
		
		// Initialize the font size spinner.
		initialFontSize = global.settingsFontSize;
		// List order defines the stored value: Normal is 0, Larger 1, Jumbo 2. setSelection uses
		// the stored setting directly as the position, so it must be one of these.
		listFontSize.add("Normal");
		listFontSize.add("Larger");
		listFontSize.add("Jumbo");
		ArrayAdapter<String> adapterType = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, listFontSize);				  	
		spinnerFontSize = (Spinner)findViewById(R.id.spinnerFontSize);
		spinnerFontSize.setAdapter(adapterType);				
		spinnerFontSize.setSelection(global.settingsFontSize);			  	
		spinnerFontSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		  {
		    public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
		    {
		    	MainApplication global = (MainApplication)getApplication();
		    	// Only the in-memory setting changes here; the file is written later, from
		    	// backAction.
		    	global.settingsFontSize = spinnerFontSize.getSelectedItemPosition();
		    }
			public void onNothingSelected(AdapterView<?> arg0) {
				}
		  });
		  			
		  // Set the back button. 
	      ImageButton butBack = (ImageButton) findViewById(R.id.butBack);
		  butBack.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 backAction();
				}});
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backAction();
			// Consuming the key stops the default back handling, so the activity is not finished
			// before backAction's save can run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
    
	void backAction() {
		MainApplication global = (MainApplication)getApplication();
		// For example, starting at 0 and picking Jumbo gives 2 != 0, so the save runs; picking
		// Normal again gives 0 == 0 and skips it.
		if (global.settingsFontSize != initialFontSize) {
			new ProgressTask().execute(); 
		} else {
			finish();			
		}
	}
	
	void saveAndFinish() {
		MainApplication global = (MainApplication)getApplication();
		global.fileSettingsWrite();  // save the new setting in options file
	}
	
	   private class ProgressTask extends AsyncTask<String, Void, Void> {

		        private final ProgressDialog dialog = new ProgressDialog(OptionsActivity.this);

		        // can use UI thread here
		        protected void onPreExecute() {
		            this.dialog.setMessage ("Saving...");
		            this.dialog.show();
		        }

		        // automatically done on worker thread (separate from UI thread)
		        protected Void doInBackground(final String... args) {
		        	// Runs on the worker thread; despite its name, saveAndFinish only writes the
		        	// file, and finish is called in onPostExecute.
		        	saveAndFinish();
		            return null;
		            }

		        // can use UI thread here
			protected void onPostExecute(final Void unused) {
				// finish is called only inside this check, so the activity closes only if the
				// dialog is still showing.
				if (this.dialog.isShowing()) {
					this.dialog.dismiss();
					finish();
				}				
			}
	    }
	   
	
}
