/*
 * Covers the Options screen, the Reset confirmation and the three information alerts. Each test
 * starts from settings saved with font size 0 and one question file. Pressing back on Options
 * saves only when the spinner changed, and it shows a progress dialog while the save runs. The
 * test therefore waits for the activity to finish before reading the file.
 */
package com.lorrevik.questionpro_2013_ag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Spinner;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 Options, 10 Reset and 11 Copyright, More, Support. */
public class OptionsResetTest extends AppTest {

	File question;

	@Before
	public void keepSettingsAndAFile() throws Exception {
		// Because a settings file exists, the app starts as a later run and keeps the question
		// file, which a first start would clear.
		saveSettings(0);
		question = new File(questionsDir(), "AG~ABC123~Matthew 1-4.txt");
		write(question, "x");
	}

	OptionsActivity openOptions() {
		MenuActivity menu = startMenu();
		tapMenu(menu, "Options");
		OptionsActivity options = next(menu, OptionsActivity.class);
		assertEquals("Set Options", text(options, R.id.textTitle));
		return options;
	}

	@Test
	public void changedFontSizeIsSavedOnBack() throws Exception {
		OptionsActivity options = openOptions();
		Spinner spinner = options.findViewById(R.id.spinnerFontSize);
		assertEquals(0, spinner.getSelectedItemPosition());
		assertEquals(3, spinner.getCount());
		assertEquals("Larger", spinner.getItemAtPosition(1));
		// setSelection delivers its callback through the looper, so idling lets the activity see
		// the change before back is pressed.
		spinner.setSelection(1);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		pressBack(options);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		// The save runs off the main thread, and the activity finishes only after it.
		waitFor(options::isFinishing);
		// Only the FontSize line changes, from 0 to 1, the spinner position.
		assertEquals("Driver:\nCode:ABC123\nFontSize:1\n", read(settingsFile()));
	}

	@Test
	public void unchangedFontSizeClosesWithoutSaving() throws Exception {
		// A fixed old timestamp; any rewrite of the file would replace it.
		assertTrue(settingsFile().setLastModified(1000000L));
		OptionsActivity options = openOptions();
		pressBack(options);
		// With nothing changed, the activity finishes at once, without a progress dialog or
		// waiting.
		assertTrue(options.isFinishing());
		assertEquals(1000000L, settingsFile().lastModified());
	}

	@Test
	public void resetAsksThenDeletesEverythingOrCancels() throws Exception {
		MenuActivity menu = startMenu();
		tapMenu(menu, "Reset");
		// Reset shows a confirmation first; its negative button leaves both the settings and the
		// question file.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Reset canceled.", ShadowToast.getTextOfLatestToast());
		assertTrue(settingsFile().exists());
		assertTrue(question.exists());

		tapMenu(menu, "Reset");
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// Confirming removes the settings file and empties the questions folder, but keeps the
		// folder itself.
		assertFalse(settingsFile().exists());
		assertEquals(0, questionsDir().list().length);
		assertEquals("Re-start needed", title(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void informationAlertsShowTheirTexts() {
		MenuActivity menu = startMenu();
		tapMenu(menu, "Copyright");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Copyright", title(alert));
		assertTrue(message(alert).endsWith("New International Version\u00AE, NIV\u00AE. Copyright \u00A9 1973, 1978, 1984, 2011"
				+ " by Biblica, Inc.\u2122 Used by permission of Zondervan. All rights reserved worldwide."));
		tapMenu(menu, "More");
		alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("More Resources", title(alert));
		assertEquals("For more resources, visit:\n\nwww.shop-main.example", message(alert));
		tapMenu(menu, "Support");
		alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Support", title(alert));
		assertEquals("For Support, go to:\n\nwww.shop-main.example\n\nSupport for this app is available through May 2013",
				message(alert));
	}
}
