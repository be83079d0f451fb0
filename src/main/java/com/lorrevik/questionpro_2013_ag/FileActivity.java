/*
 * Lists the downloaded question files and lets the user open or delete one, depending on
 * global.action. onCreate reads global.dirQuestions once and fills two parallel lists: listOfFiles
 * holds the real file names and listOfItems the titles taken from them. The same index refers to
 * the same file in both lists, so a click sets global.fileTitle and global.fileName together. A
 * delete removes the file from disk and from both lists, and the adapter is then refreshed.
 */
package com.lorrevik.questionpro_2013_ag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileActivity extends Activity {

	/**
	 * Backs the ListView. An entry must be removed from this list and from listOfFiles together,
	 * or the indexes stop matching.
	 */
	List<String> listOfItems = new ArrayList<String>();
	List<String> listOfFiles = new ArrayList<String>();

	ArrayAdapter<String> adapterFile;
	String progressMessage;
	/**
	 * Saves the clicked row, because the delete confirmation runs later, after the click handler
	 * has returned.
	 */
	int positionHold;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file);
    	final MainApplication global = (MainApplication) getApplication();

    	TextView tv = (TextView) findViewById(R.id.textTitle);
		tv.setText(global.actionDescrip(global.action,false));
    	ImageButton butBack = (ImageButton) findViewById(R.id.butBack);
		butBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	    File dir = new File(global.dirQuestions);
 	    String[] chld = dir.list();
	    String[] nameParts;
	    String[] cellParts;
	    String   target;
	    // dir.list() returns null when the path is not a directory, and in that case the whole
	    // process exits.
	    if (chld == null) {
	  	   System.out.println("Specified directory does not exist or is not a directory.");
	  	   System.exit(0);
	  	} else {
	  	   for (int i=0; i < chld.length; i++) {
	  		   target = chld[i];
	  		   listOfFiles.add(target);
	  		   // Each name needs at least two '~' before its first '.'. For "A~B~Quiz.txt" the
	  		   // text before the '.' is "A~B~Quiz" and the title is "Quiz"; "A~B~C.1.txt" gives
	  		   // only "C".
	  		   nameParts = target.split("\\.");
	  		   cellParts = nameParts[0].split("~");
	  		   listOfItems.add(cellParts[2]);
           }
	  	}
	  	
        // setup file list
	  	adapterFile = new ArrayAdapter<String>(this, R.layout.listview_simple, listOfItems);
	  	ListView listView01 = (ListView) findViewById(R.id.listViewDriver);
	  	listView01.setAdapter(adapterFile);
	  	listView01.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
	  	listView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	final MainApplication global = (MainApplication) getApplication();
		    	positionHold = position;
		    	global.fileTitle = listOfItems.get(position);
                global.fileName  = listOfFiles.get(position);  
                // The same list serves two actions: actionOpen opens SetActivity for the chosen
                // file, and actionDelete asks for confirmation first.
                switch (global.action) {
                  case actionOpen:
				    Intent i = new Intent(FileActivity.this, SetActivity.class);
				    startActivity(i);
				    break;
                  case actionDelete:
                    doDelete();
                    break;
                  default:
                    break;
                }
			}
		});

	  	
	}
	
	void doDelete() {
    	final MainApplication global = (MainApplication) getApplication();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Reset");
		alert.setMessage("Tap OK to delete the file:\n\n" + global.fileTitle);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
		    	final MainApplication global = (MainApplication) getApplication();
                // Uses global.fileName and positionHold, both set by the click that opened this
                // dialog.
                File file = new File(global.dirQuestions + "/" + global.fileName);
                file.delete();
                listOfItems.remove(positionHold);
                listOfFiles.remove(positionHold);
                adapterFile.notifyDataSetChanged();
            }
        });
		alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Toast.makeText(getBaseContext(), "Delete canceled.", Toast.LENGTH_SHORT).show();
			}
		});
		alert.show();
	}

}
