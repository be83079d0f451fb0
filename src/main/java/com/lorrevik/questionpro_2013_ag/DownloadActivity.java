/*
 * Lets the user enter a six-character code, fetch the matching question files from an FTP server
 * into the questions directory, and report the outcome in a dialog. The download button validates
 * the code and starts ProgressTask, which does all FTP work on a background thread and leaves its
 * outcome in the alertTitle and alertMessage fields. onPostExecute then hands those fields to
 * doAlert on the UI thread. The OK button of that alert closes the screen only when
 * numFilesDownloaded is positive, so a failed or empty download leaves the user here to try again.
 */
package com.lorrevik.questionpro_2013_ag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chilkatsoft.CkFtp2;

public class DownloadActivity extends Activity {
	
static {
	// The native Chilkat library is loaded once, when the class loads, so it is in place before
	// any CkFtp2 object is created.
	System.loadLibrary("chilkat");
}
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.download);
	final MainApplication global = (MainApplication) getApplication();
	TextView tv = (TextView) findViewById(R.id.textTitle);
	tv.setText(global.actionDescrip(global.action, false));
	tv = (TextView) findViewById(R.id.autoCompleteTextView);
	// Starts the field with the code from the last successful download, which doInBackground
	// stores in global.settingsCode.
	tv.setText(global.settingsCode);
	ImageButton butBack = (ImageButton) findViewById(R.id.butBack);
	butBack.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	Button butDownload = (Button) findViewById(R.id.butDownload);
	butDownload.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String code;
			TextView tv = (TextView) findViewById(R.id.autoCompleteTextView);
			code = tv.getText().toString();
			// The code is inserted into a wildcard file pattern, so '*' and '?' are refused;
			// otherwise one entry could match files belonging to other codes.
			if (code.length() == 6 && code.indexOf('*') < 0 && code.indexOf('?') < 0) {
				new ProgressTask().execute();
			} else {
    	        doAlert("Invalid Code", "Enter the code provided by Question-Pro or Question-Writer.");				
			}
		}
	});
}

   
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back finishes the activity but still passes the key to super, so the default handling runs
	// as well.
	if(keyCode == KeyEvent.KEYCODE_BACK) {
		finish();
	}
	return super.onKeyDown(keyCode, event);
}

/**
 * These fields are written by the background task and read on the UI thread in onPostExecute and
 * doAlert.
 */
int		numFilesDownloaded = 0;
String	alertTitle   = "";
String	alertMessage = "";

private class ProgressTask extends AsyncTask<String, Void, Void> {
    
    private final ProgressDialog dialog = new ProgressDialog(DownloadActivity.this);
    @Override
    protected void onPreExecute() {
        this.dialog.setMessage("Downloading...");
        this.dialog.show();
    }
    @Override
    protected Void doInBackground(final String... args) {
    	final MainApplication global = (MainApplication) getApplication();
    	boolean success;
    	alertMessage = "";
    	TextView tv = (TextView) findViewById(R.id.autoCompleteTextView);
    	String code = tv.getText().toString();
 		CkFtp2 ftp = new CkFtp2();
		// Unlock the Chilkat Component
		success = ftp.UnlockComponent("CHILKAT_UNLOCK_CODE_PLACEHOLDER");
		if (success) {
			// Connect to FTP Server
			ftp.put_Hostname("ftp.quizserver.example");
			ftp.put_Username("FTP_USERNAME_PLACEHOLDER");
			ftp.put_Password("FTP_PASSWORD_PLACEHOLDER");
			success = ftp.Connect();
			if (success) {
				success = ftp.ChangeRemoteDir("/quizhost/ftp/question-pro/" + global.season + "_app");
				if (success) {
					// For the code ABC123 the pattern is "<org code>~ABC123~*.txt", which matches
					// every .txt file for that organization and code.
					String filespec = global.orgcodexCode(global.orgcodexMain) + "~" + code + "~" + "*.txt";
					numFilesDownloaded = ftp.MGetFiles(filespec,global.dirQuestions);
					// A negative count is treated as failure; zero is still success, so the "Not
					// Found" message is not replaced by the error text below.
					success = numFilesDownloaded >= 0;
					if (numFilesDownloaded == 0) {
						alertTitle   = "Not Found";
						alertMessage = "No files found for the code:\n\n" + code;
					} else if (success) {
						// The remote files that matched are removed and the code is saved only
						// when at least one file arrived.
						ftp.DeleteMatching(filespec);
						global.settingsCode = code;
						global.fileSettingsWrite();
						alertTitle   = "Success";
						alertMessage = "Files downloaded:\n\n" + numFilesDownloaded;
					}
				}
			}

		}
		ftp.Disconnect();
		// Any failed step (unlock, connect, change directory or transfer) replaces the message
		// with Chilkat's last error text.
		if (success == false) {
			alertTitle   = "Error";
			alertMessage = ftp.lastErrorText() + "\n";
		}
        return null;
    }

    @Override
    protected void onPostExecute(final Void unused) {
        // The alert appears only if the progress dialog is still showing when the task ends.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        	if (!alertMessage.equals("")) {
    	        doAlert(alertTitle, alertMessage);
        	}
        }
    }

}


void doAlert(String title, String message) {
    AlertDialog alertDialog = new AlertDialog.Builder(DownloadActivity.this).create();
    alertDialog.setTitle(title);
    alertDialog.setMessage(message);
    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        	// The screen closes only after a download that fetched files; on errors or "Not Found"
        	// the alert is dismissed and the user stays here.
        	if (numFilesDownloaded > 0) {
        		finish();
        	}
        }
    });
    alertDialog.show();
}

}
