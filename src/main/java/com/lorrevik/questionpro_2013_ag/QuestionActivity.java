/*
 * Shows one question at a time from the chosen set in a WebView, with Previous and Next buttons to
 * move through the set. All state lives in MainApplication: questionIndex holds positions into the
 * parallel lists questionH, questionNbr, questionQ, questionA and questionV, and fileQuesx is the
 * cursor into questionIndex. The caller must fill questionIndex and set fileQuesx before starting
 * this activity. showQuestion reads the current cursor, builds an HTML page from the matching
 * entries and loads it.
 */
package com.lorrevik.questionpro_2013_ag;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

public class QuestionActivity extends Activity {

	/**
	 * Assigned in onCreate before the first showQuestion call, which depends on it.
	 */
	WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);

		MainApplication global = ((MainApplication)getApplication());
		
		// Title Bar
		TextView textTitle = (TextView) findViewById(R.id.textTitle);
		// A fileTitle of "Quiz" with fileSet 3 gives "Quiz - 03".
		textTitle.setText(global.fileTitle + " - " + String.format("%02d", global.fileSet));
		ImageButton butBack = (ImageButton) findViewById(R.id.butBack);
		butBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ImageButton butPrevious = (ImageButton) findViewById(R.id.butPrevious);
		butPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainApplication global = ((MainApplication)getApplication());
				// Previous stops at the first question and does not wrap around.
				if (global.fileQuesx > 0) {
					global.fileQuesx--;
					showQuestion();
				}
			}
		});
		ImageButton butNext = (ImageButton) findViewById(R.id.butNext);
		butNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainApplication global = ((MainApplication)getApplication());
				// With 5 questions, Next from fileQuesx 4 closes the activity and returns to the
				// set list instead of advancing.
				if (global.fileQuesx < global.questionIndex.size()-1) {
					global.fileQuesx++;
					showQuestion();
				}
				else {
					finish();					
				}
			}
		});
		
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// The first render uses whatever fileQuesx the caller set, normally 0.
		showQuestion();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

   		if (keyCode == KeyEvent.KEYCODE_BACK) {
   			finish();
   		}
   		
        return super.onKeyDown(keyCode, event);
    }

    void showQuestion()
    {
		MainApplication global = ((MainApplication)getApplication());
		
		// Clear WebView
		webView.loadData("", "text/html", "utf-8");
		webView.loadData("", "text/html", "utf-8");

		// Create HTML string
		int fontSize = global.fontSizeGet(MainApplication.fontTypeEnum.fontTypeText);
		// Maps the cursor to a position shared by all the parallel question lists.
		int qx = global.questionIndex.get(global.fileQuesx);
		
		String header = global.questionH.get(qx);
		boolean tossup = false;
		if (!header.equals(""))
		{
			switch (global.orgcodexMain)
			{
				case orgcodexBBT:
				case orgcodexBBB:
					// Under BBT or BBB, a header starting with "I HAVE" marks a tossup, which
					// later adds a blank line after the question.
					if (header.startsWith("I HAVE")) {
						tossup = true;
					}
					break;
			}
			header = "<font color='#800000' size='" + fontSize + "'><b>" + header + "</b><br>";
		}
		
		String nbr = "";
		int nbrTemp = global.questionNbr.get(qx);
		// The number prefix appears only for positive numbers, so 7 gives "7. " and 0 gives
		// nothing.
		if (nbrTemp > 0) {
			nbr = "<font color='#800000' size='" + fontSize + "'><b>" + nbrTemp + ". </b>";
		}
		
		String question = global.questionQ.get(qx);
		if (!question.equals(""))
		{
			String questionSkipline = "";
			// BBT and BBB add the extra line only for tossups, while UPCI, AG and BQF always add
			// it. Other codes add none.
			switch (global.orgcodexMain)
			{
				case orgcodexBBT:
				case orgcodexBBB:
					if (tossup) {
						questionSkipline = "<br>";
					}
					break;
				case orgcodexUPCI:
				case orgcodexAG:
				case orgcodexBQF:
					questionSkipline = "<br>";
					break;
			}
			question = global.specialCharsReplace(question);
			// Only the text before the first ¶ is shown, so "A¶B" becomes "A".
			String[] chunks = question.split("¶");
			question = chunks[0] + "<br>" + questionSkipline;
		}
				
		String answer = global.questionA.get(qx);
		if (!answer.equals(""))
		{
			// Get indent value
			String answerPrefix = "";
			String answerSuffix = "";
			// AG, UPCI and BQF indent the answer by 40px, and UPCI also adds an "ANS." label.
			// Other codes show the answer without a wrapper.
			switch (global.orgcodexMain)
			{
				case orgcodexAG:
					answerPrefix = "<span style='padding-left: 40px; display:block'>";
					answerSuffix = "</span>";
					break;
				case orgcodexUPCI:
					answerPrefix = "<span style='padding-left: 40px; display:block'>" + "ANS.  ";
					answerSuffix = "</span>";
					break;
				case orgcodexBQF:
					answerPrefix = "<span style='padding-left: 40px; display:block'>";
					answerSuffix = "</span>";
					break;
			}
					
			answer = global.specialCharsReplace(answer);
			// Every ¶ in the answer becomes a line break, unlike the question, which is cut at the
			// first one.
			answer = answer.replaceAll("¶", "<br>");
			answer = answerPrefix + answer + answerSuffix;
		}
		
		String verses = global.questionV.get(qx);
		// A lone carriage return is treated like an empty string, so no verse box is drawn.
		if (!verses.equals("\r")) {
			if (!verses.equals("")) {
				
				String underlineStart = "<a href='' style='text-decoration: none; border-bottom: 4px solid #FF0000'><font color='000000'>";
				String underlineEnd = "</font></a>";

				verses = global.specialCharsReplace(verses);
				// Underlined text is drawn as an undecorated link with a red bottom border, each ¶
				// becomes a rule between passages, and the whole block sits in a grey bordered
				// box.
				verses = verses.replaceAll("<u>", underlineStart);
				verses = verses.replaceAll("</u>", underlineEnd);
				verses = verses.replaceAll("¶", "<hr size='3'>");
				verses = "<blockquote style='border: 2px solid #666; padding: 8px; background-color: #ccc;'>" + verses + "</blockquote>";
			}		
		}
		
		// The page is ordered as number, header, question, answer, then verses. One fontSize is
		// applied to the header, the number and the body.
		String buildHtml = "<html><font face='Trebuchet MS'>" + nbr + header + "<font color='#000000' size='" + fontSize + "'>" + question + answer + verses + "</html>";
		Log.d("Debug", "VERSES=" + verses);
		
		// Load WebView
		webView.loadDataWithBaseURL(null, buildHtml, "text/html", "utf-8", null);		
		webView.loadDataWithBaseURL(null, buildHtml, "text/html", "utf-8", null);
    }
    
}
