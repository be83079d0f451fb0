/*
 * Exercises the screens that read question files, using one file whose lines split on "~". The
 * second field is the set, the third the question number, and the fields from the tenth on hold
 * the heading, question, answer and verse. Open and Delete share FileActivity, titled by the menu
 * action, and it lists each file by the part of its name after the code. Choosing a file leads to
 * SetActivity, which groups lines by set. Choosing a set leads to QuestionActivity, which renders
 * one line as HTML and steps through the set.
 */
package com.lorrevik.questionpro_2013_ag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 Open, 6 Delete, 7 Sets and 8 Question, over a question file in the questions folder. */
public class QuestionFilesTest extends AppTest {

	File file;

	@Before
	public void makeFile() throws Exception {
		saveSettings(0);
		file = new File(questionsDir(), "AG~ABC123~Matthew 1-4.txt");
		// Two lines are in set 1 and one in set 2, which gives the counts 2 and 1 checked later.
		// The pilcrows split fields into parts that the renderer handles differently.
		write(file, "0~1~1~0~0~0~0~0~0~Finish the verse~Who was first?\u00b6hidden~Adam\u00b6Eve~In the <u>beginning</u>\u00b6God\n"
				+ "0~1~2~0~0~0~0~0~0~~Second question~Answer two~\n"
				+ "0~2~1~0~0~0~0~0~0~~Third question~Answer three~\n");
	}

	static String rows(ListView list) {
		String[] rows = new String[list.getCount()];
		for (int i = 0; i < rows.length; i++) {
			// Each list item is the text its row shows, so the rows can be compared as one string.
			rows[i] = String.valueOf(list.getAdapter().getItem(i));
		}
		return Arrays.toString(rows);
	}

	FileActivity openFiles(String action) {
		MenuActivity menu = startMenu();
		tapMenu(menu, action);
		FileActivity files = next(menu, FileActivity.class);
		assertEquals(action, text(files, R.id.textTitle));
		return files;
	}

	SetActivity openSets() {
		FileActivity files = openFiles("Open");
		tap(files.findViewById(R.id.listViewDriver), 0);
		return next(files, SetActivity.class);
	}

	@Test
	public void openListsFileTitlesAndOpensSets() {
		FileActivity files = openFiles("Open");
		ListView list = files.findViewById(R.id.listViewDriver);
		// The title drops the prefix, the code and ".txt" from the file name.
		assertEquals("[Matthew 1-4]", rows(list));
		tap(list, 0);
		next(files, SetActivity.class);
		// The chosen file's full name is stored on the application, where the set screen reads it.
		assertEquals(file.getName(), global().fileName);
	}

	@Test
	public void deleteAsksThenDeletesOrCancels() {
		FileActivity files = openFiles("Delete");
		ListView list = files.findViewById(R.id.listViewDriver);
		tap(list, 0);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Delete canceled.", ShadowToast.getTextOfLatestToast());
		assertTrue(file.exists());
		tap(list, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation names the file by its shown title, not by its file name.
		assertEquals("Tap OK to delete the file:\n\nMatthew 1-4", message(confirm));
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		assertFalse(file.exists());
		// The list drops the row once the file is gone.
		assertEquals(0, list.getAdapter().getCount());
		// Delete opens no further screen.
		assertEquals(null, shadowOf(files).getNextStartedActivity());
	}

	@Test
	public void setsCountQuestionsAndOpenTheChosenSet() {
		SetActivity sets = openSets();
		assertEquals("Matthew 1-4", text(sets, R.id.textTitle));
		ListView list = sets.findViewById(R.id.listViewDriver);
		assertEquals("[Set 01 \u2014 2 questions, Set 02 \u2014 1 questions]", rows(list));
		tap(list, 1);
		next(sets, QuestionActivity.class);
		assertEquals(2, global().fileSet);
		assertEquals(Arrays.asList(2), global().questionIndex);
	}

	static String html(QuestionActivity question) {
		WebView view = question.findViewById(R.id.webView);
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void questionShowsHtmlAndMovesThroughTheSet() throws Exception {
		// With font size 2 saved, the HTML carries size='7', as checked below.
		saveSettings(2);
		SetActivity sets = openSets();
		tap(sets.findViewById(R.id.listViewDriver), 0);
		QuestionActivity question = next(sets, QuestionActivity.class);
		// The title is the file title followed by the two-digit set number.
		assertEquals("Matthew 1-4 - 01", text(question, R.id.textTitle));
		String first = html(question);
		assertTrue(first, first.contains("<b>1. </b>"));
		assertTrue(first, first.contains("<b>Finish the verse</b>"));
		assertTrue(first, first.contains("Who was first?<br><br>"));
		// Only the text before the pilcrow in the question field is shown.
		assertFalse(first, first.contains("hidden"));
		// Pilcrows in the answer become line breaks inside an indented block.
		assertTrue(first, first.contains("<span style='padding-left: 40px; display:block'>Adam<br>Eve</span>"));
		// In the verse, underlined text becomes a styled link and the pilcrow becomes a rule.
		assertTrue(first, first.contains("<blockquote style='border: 2px solid #666; padding: 8px; background-color: #ccc;'>In the "
				+ "<a href='' style='text-decoration: none; border-bottom: 4px solid #FF0000'><font color='000000'>beginning</font></a>"
				+ "<hr size='3'>God</blockquote>"));
		assertTrue(first, first.contains("size='7'"));
		question.findViewById(R.id.butPrevious).performClick();
		// Previous on the first question leaves it in place.
		assertEquals(first, html(question));

		question.findViewById(R.id.butNext).performClick();
		assertTrue(html(question).contains("Second question"));
		question.findViewById(R.id.butPrevious).performClick();
		assertEquals(first, html(question));
		question.findViewById(R.id.butNext).performClick();
		assertFalse(question.isFinishing());
		question.findViewById(R.id.butNext).performClick();
		// Set 1 has two questions, so Next on the second one finishes the screen.
		assertTrue(question.isFinishing());
	}
}
