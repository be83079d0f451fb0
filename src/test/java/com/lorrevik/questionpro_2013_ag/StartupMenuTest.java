/*
 * Checks the app's start-up in both cases: with no settings file, and with one left by an earlier
 * run. It then checks the splash screen, the menu's sections, icons and taps, About, and leaving
 * the app with back. Start-up decides between the two cases by whether the settings file exists. A
 * first start writes default settings and clears the questions folder, while a later start reads
 * the file into MainApplication. Leaving the menu ends the process, which ExitTrap turns into a
 * result instead of a stopped test run.
 */
package com.lorrevik.questionpro_2013_ag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import trap.ExitTrap;

/** Jobs 1 Start up, 2 Splash, 3 Menu, 12 About and 13 Close. */
public class StartupMenuTest extends AppTest {

	@Test
	public void firstStartWritesSettingsAndClearsQuestions() throws Exception {
		// A question file already present before a first start is removed, because no settings
		// file exists yet.
		File old = new File(questionsDir(), "AG~OLD111~Old.txt");
		write(old, "x");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(PREFIX, global().filePrefix);
		assertEquals("Driver:\nCode:\nFontSize:0\n", read(settingsFile()));
		assertTrue(questionsDir().isDirectory());
		assertFalse(old.exists());
		assertEquals(SplashActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterStartReadsSettingsBack() throws Exception {
		// A non-empty driver is read back and appended to the menu title after " / ".
		write(settingsFile(), "Driver:Coach\nCode:ABC123\nFontSize:2\n");
		File kept = new File(questionsDir(), "AG~ABC123~Kept.txt");
		write(kept, "x");
		MenuActivity menu = startMenu();
		assertEquals("Coach", global().settingsDriver);
		assertEquals("ABC123", global().settingsCode);
		assertEquals(2, global().settingsFontSize);
		assertTrue(kept.exists());
		assertEquals("Quiz Questions \u2014 A/G Teen / Coach", text(menu, R.id.textTitle));
	}

	@Test
	public void splashShowsTitleAndBackOpensMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SplashActivity splash = next(main, SplashActivity.class);
		assertEquals("Loading", ShadowToast.getTextOfLatestToast());
		assertEquals("Quiz Questions", text(splash, R.id.textTitle));
		assertEquals("A/G Teen", text(splash, R.id.textSubtitle));
		assertEquals("2013.2.1", text(splash, R.id.textVersion));
		pressBack(splash);
		assertTrue(splash.isFinishing());
		next(splash, MenuActivity.class);
	}

	@Test
	public void menuListsSectionsWithIconsAndStartsActions() {
		MenuActivity menu = startMenu();
		// With an empty driver, as first start writes it, the title has no suffix.
		assertEquals("Quiz Questions \u2014 A/G Teen", text(menu, R.id.textTitle));
		ListView list = menu.findViewById(R.id.listViewMenu);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			rows.add(item instanceof Map ? (String) ((Map<?, ?>) item).get("title") : "[" + item + "]");
			// Enabled exactly when the item is a map, so the string headers cannot be tapped.
			assertEquals(item instanceof Map, list.getAdapter().isEnabled(i));
		}
		assertEquals("[[Questions], Download, Open, Delete, [Settings], Options, Reset, "
				+ "[Information], Copyright, More, Support, About]", rows.toString());

		// Position 1 is the first row of the Questions section; position 0 is its header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Download", ((TextView) row.findViewById(R.id.text1)).getText().toString());
		// The image comes from the drawable id carried as text in the row's map.
		assertEquals(R.drawable.ic_menu_questionsdownload,
				shadowOf(((ImageView) row.findViewById(R.id.imageMain)).getDrawable()).getCreatedFromResId());

		// One menu serves several taps, and each next consumes the intent of the tap before it.
		tapMenu(menu, "Download");
		next(menu, DownloadActivity.class);
		tapMenu(menu, "Open");
		next(menu, FileActivity.class);
		// The menu records the chosen action on the application before FileActivity starts.
		assertEquals(MainApplication.actionEnum.actionOpen, global().action);
		tapMenu(menu, "Options");
		next(menu, OptionsActivity.class);
	}

	@Test
	public void aboutShowsSplashAndFinishesMenu() {
		MenuActivity menu = startMenu();
		tapMenu(menu, "About");
		assertEquals(SplashActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// About reopens the splash and finishes the menu, so back on the splash builds a new menu.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backOnMenuGoesHomeAndEndsProcess() {
		MenuActivity menu = startMenu();
		// Back on the menu calls System.exit, which the trap catches here.
		assertTrue(ExitTrap.exits(() -> pressBack(menu)));
		// The home intent is started through the application, so it is read from there and not
		// from the menu.
		Intent home = shadowOf(menu.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}
