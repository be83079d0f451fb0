/*
 * Reads the questions through MainApplication, groups consecutive entries of questionSet into
 * runs, and lists each run as "Set NN — k questions". Tapping a row sets fileSet, resets fileQuesx
 * to 0, and rebuilds questionIndex from every position whose set matches. It then starts
 * QuestionActivity, which reads exactly that state.
 */
package com.lorrevik.questionpro_2013_ag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SetActivity extends Activity {

	/**
	 * Parallel to listOfSets: a row position in the ListView indexes both lists.
	 */
	List<String> listOfItems = new ArrayList<String>();
	String progressMessage;
	List<Integer> listOfSets = new ArrayList<Integer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);

		MainApplication global = ((MainApplication)getApplication());
				
		// Title Bar
		TextView textTitle = (TextView) findViewById(R.id.textTitle);
		textTitle.setText(global.fileTitle);
		
		ImageButton butBack = (ImageButton) findViewById(R.id.butBack);
		butBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
				
		// Read questions
		global.fileReadQuestions();
		
		// Fill listOfItems
		if (global.questionQ.size() > 0)
		{
			List<Integer> listOfQuestions = new ArrayList<Integer>();
			
			// Sets are counted as consecutive runs, so questionSet values 1,1,1,2,2 give
			// listOfSets [1,2] and counts [3,2].
			int setLast = -1;
			String setDescrip;
			
			for (int x = 0; x < global.questionQ.size(); x++)
			{
				int setThis = global.questionSet.get(x);
				
				if (setThis != setLast)
				{
					listOfSets.add(setThis);
					listOfQuestions.add(1);
					setLast = setThis;
				}
				else
				{
					int count = listOfQuestions.get(listOfQuestions.size()-1);
					listOfQuestions.set(listOfQuestions.size()-1, ++count);
				}
			}
			
			for (int x = 0; x < listOfSets.size(); x++)
			{
				// Set 3 with 3 questions gives "Set 03 — 3 questions".
				setDescrip = "Set " + String.format("%02d", listOfSets.get(x));
				listOfItems.add(setDescrip + " — " + listOfQuestions.get(x) + " questions");
			}
		}
		
		// Load ListView
		ListView listViewItems = (ListView)findViewById(R.id.listViewDriver);
		listViewItems.setAdapter(new ArrayAdapter<String>(this, R.layout.listview_simple, listOfItems));
		listViewItems.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	  
			public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
				MainApplication global = ((MainApplication)getApplication());
				// These three values are exactly what QuestionActivity reads.
				global.fileSet = listOfSets.get(position);
				global.fileQuesx = 0;
				// Cleared first so positions from an earlier selection do not carry over.
				global.questionIndex.clear();
				// Scans every question, so matching positions are collected from anywhere in the
				// list.
				for (int x = 0; x < global.questionQ.size(); x++)
				{
					int setThis = global.questionSet.get(x);
					if (setThis == global.fileSet)
					{
						global.questionIndex.add(x);
					}
				}
				startActivity(new Intent(SetActivity.this, QuestionActivity.class));
			}  
		});
	}
}
