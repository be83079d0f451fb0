/*
 * Gives the Robolectric tests one set of helpers: paths under the app's files folder, UTF-8 file
 * reads and writes, and steps that move between screens. After MainActivity, no screen is built
 * directly. The next helper reads the intent the previous activity started and builds from it, so
 * each test follows the launch path a user takes. Taps and dialog presses are settled by idling
 * the main looper. waitFor also sleeps between checks, so that work on other threads can finish.
 */
package com.lorrevik.questionpro_2013_ag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app as a user does: started from MainActivity, screens opened by its own intents. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * StartupMenuTest checks that MainApplication.filePrefix equals this, and it also starts the
	 * settings file name.
	 */
	static final String PREFIX = "2013_AG_1_";

	MainApplication global() {
		return (MainApplication) RuntimeEnvironment.getApplication();
	}

	File filesDir() {
		return global().getFilesDir();
	}

	File settingsFile() {
		return new File(filesDir(), PREFIX + "QuestionProSettings.txt");
	}

	File questionsDir() {
		return new File(filesDir(), "questions");
	}

	/** Writes the settings file as an earlier run leaves it after a download of ABC123. */
	void saveSettings(int fontSize) throws IOException {
		// The empty "Driver:" value leaves the menu title without a driver suffix, as
		// StartupMenuTest shows.
		write(settingsFile(), "Driver:\nCode:ABC123\nFontSize:" + fontSize + "\n");
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static void write(File file, String text) throws IOException {
		// Creates the questions folder when a test seeds files before the app has started and made
		// it.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void pressBack(Activity activity) {
		// Only the key-down half is sent, straight to onKeyDown, with no key-up following.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Builds the activity that the given one started last, checking that it is of the type. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns and gives null when nothing was
		// started, so the next line throws in that case.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs the whole create-start-resume sequence, so the screen's views are ready on
		// return.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	MenuActivity startMenu() {
		// MainActivity starts the splash, and back on the splash starts the menu; each next
		// consumes the intent it checked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SplashActivity splash = next(main, SplashActivity.class);
		pressBack(splash);
		return next(splash, MenuActivity.class);
	}

	static void tap(ListView list, int position) {
		// Builds the row view fresh from the adapter and uses the position as id, matching
		// SeparatedListAdapter.getItemId. Idling runs whatever the click handler posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the menu row with the given title. */
	static void tapMenu(MenuActivity menu, String title) {
		ListView list = menu.findViewById(R.id.listViewMenu);
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Header rows are plain strings, so the Map test skips them and matches only real menu
			// entries.
			if (item instanceof Map && title.equals(((Map<?, ?>) item).get("title"))) {
				tap(list, i);
				return;
			}
		}
		fail("no menu row " + title);
	}

	/** Lets background work run until the condition holds, idling the main looper in between. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 50 ms, about ten seconds, before the test fails.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** The newest alert that is not a progress dialog, waiting for background work to show it. */
	static AlertDialog awaitAlert() throws InterruptedException {
		// ProgressDialog is an AlertDialog, so the latest alert can be the progress dialog shown
		// while the download runs; waiting goes past it to the result alert.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a dialog button (DialogInterface.BUTTON_POSITIVE, ...) and lets its handler run. */
	static void press(AlertDialog dialog, int button) {
		// getButton gives null for a button the dialog lacks, and this line then throws.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String title(AlertDialog dialog) {
		// String.valueOf turns a missing title into "null" instead of throwing, so the assertion
		// reports the difference.
		return String.valueOf(shadowOf(dialog).getTitle());
	}

	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}
}
