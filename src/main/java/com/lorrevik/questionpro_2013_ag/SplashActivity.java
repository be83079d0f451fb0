/*
 * Shows the app name, an organisation description and a version string, then opens MenuActivity
 * after about five seconds or as soon as Back is pressed. A background thread and the Back key
 * compete to leave the screen. The shared active flag lets only the first of them start the menu
 * and finish.
 */
package com.lorrevik.questionpro_2013_ag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends Activity {

	/**
	 * getAndSet(false) returns true only for the first caller, so the menu is launched at most
	 * once.
	 */
	final AtomicBoolean active = new AtomicBoolean(true);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// Toast
		MainApplication global = ((MainApplication)getApplication());
		// The "Loading" toast appears only while the startingUp flag is set.
		if (global.startingUp) {
			// Load Toast
			Context context = getBaseContext();
			CharSequence text = "Loading";
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
		
		// Title Text
		TextView txtTitle = (TextView) findViewById(R.id.textTitle);
		txtTitle.setText(getString(R.string.app_name));
		txtTitle = (TextView) findViewById(R.id.textSubtitle);		
		txtTitle.setText(global.orgcodexDescrip(global.orgcodexMain));
		txtTitle = (TextView) findViewById(R.id.textVersion);
		// The version line is season, organisation index and version, joined by dots.
		txtTitle.setText(global.season + "." + global.orgcodexIndex(global.orgcodexMain).toString() + "." + global.version);

		// Splash screen timer thread
		Thread welcomeThread = new Thread() {

			int wait = 0;
			MainApplication global = ((MainApplication)getApplication());

			@Override
			public void run() {
				// Version 999 starts the timer at 1000 ms
				if (global.version == 999) {
					wait = 1000;
				}
				
				try {
					super.run();
					// Counts in 100 ms steps up to 5000, which is 50 sleeps from 0 and 40 sleeps
					// from 1000.
					while (wait < 5000) {
						sleep(100);
						wait += 100;
					}
				} catch (Exception e) {
					System.out.println("EXc=" + e);
				} finally {
					// Runs even if the sleep is interrupted, so the menu still opens unless Back
					// already did it.
					if (active.getAndSet(false)) {
						startActivity(new Intent(SplashActivity.this, MenuActivity.class));
						finish();
					}
				}
			}
		};
		welcomeThread.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back skips the wait. If the timer has already fired, nothing is launched again.
		if (keyCode == KeyEvent.KEYCODE_BACK && active.getAndSet(false)) {
			startActivity(new Intent(this, MenuActivity.class));
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
