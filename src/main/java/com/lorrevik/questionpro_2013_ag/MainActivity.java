/*
 * Runs once at launch to set up the shared MainApplication state that the other screens read. It
 * records the app's version code, season, organization and file-name prefix, creates the questions
 * directory that the list and download screens use, and sets the valid characters. It then starts
 * the splash screen and calls appStartup.
 */
package com.lorrevik.questionpro_2013_ag;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;

public class MainActivity extends Activity {
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    MainApplication global = (MainApplication) getApplication();
	    
	    // get version code from manifest
	    PackageInfo pInfo = null;
	    PackageManager manager = getPackageManager();
	    try {
	       pInfo = manager.getPackageInfo(this.getPackageName(), 0);
	    } catch (PackageManager.NameNotFoundException e) {
	       e.printStackTrace();
	    }
	    global.version = pInfo.versionCode;
	    
	    // set for season and organization
	    global.season = 2013;
	    global.orgcodexMain = MainApplication.orgcodexEnum.orgcodexAG;

        global.startingUp = true;
        // With season 2013 and version code 5, the prefix is "2013_<org code>_5_".
        global.filePrefix = global.season + "_" + global.orgcodexCode( global.orgcodexMain ) + "_" + global.version + "_";

	    // set parameters and directory names
	    global.dirMain = getFilesDir() + "";
	    // mkdirs ensures the folder that FileActivity lists and that DownloadActivity writes into
	    // already exists.
	    global.dirQuestions = getFilesDir() + "/questions";
		File dir = new  File(global.dirQuestions);
		try { dir.mkdirs(); } catch(Exception e) {
		}

	    // add to validsymbols to be stored for this org
	    global.charsValid = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	    global.charsValid = global.charsValid + "'";

	    // transfer program control to the opening screen
		Intent a = new Intent(this, SplashActivity.class);
	    startActivity(a);


	    // The splash activity starts only after onCreate returns, so appStartup runs before it
	    // appears.
	    global.appStartup(global.orgcodexMain,"");
	}
   
}
