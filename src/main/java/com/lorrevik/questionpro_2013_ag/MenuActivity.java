package com.lorrevik.questionpro_2013_ag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrevik.questionpro_2013_ag.utils.ExAdapter;
import com.lorrevik.questionpro_2013_ag.utils.SeparatedListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MenuActivity extends Activity {
	
	private SeparatedListAdapter sAdapter;
    
	// Array lists of maps contain each menu list.
	// Each map includes "title", "image" and "tag".
    List<Map<String,?>> section_questions = new LinkedList<Map<String,?>>();	
    List<Map<String,?>> section_settings =  new LinkedList<Map<String,?>>();	
    List<Map<String,?>> section_information =  new LinkedList<Map<String,?>>();	
    
	/** Creates a map to hold a menu item in readiness for adding to an array. */
	public Map<String,?> createObject(String title, String image, String tag) {
		Map<String,String> item = new HashMap<String,String>();
		item.put("title", title);
		item.put("image", image);
		item.put("tag", tag);
		return item;
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
        // Section headers use menu_sectionlayout, and each row section uses menu_rowlayout.
        sAdapter = new SeparatedListAdapter(this, R.layout.menu_sectionlayout); 
         
        // Build the arrays of maps for the menu actions.
        MainApplication global = (MainApplication) getApplication();
        // Reaching the menu clears both start-up flags on the shared application object.
        global.startingUp = false;
        global.firstRunShowMessage = false;
        List<MainApplication.actionEnum> actionList = new ArrayList<MainApplication.actionEnum>();
        actionList.add(MainApplication.actionEnum.actionDownload);
        actionList.add(MainApplication.actionEnum.actionOpen);
        actionList.add(MainApplication.actionEnum.actionDelete);
        actionList.add(MainApplication.actionEnum.actionOptions);
        actionList.add(MainApplication.actionEnum.actionReset);
        actionList.add(MainApplication.actionEnum.actionCopyright);
        actionList.add(MainApplication.actionEnum.actionMore);
        actionList.add(MainApplication.actionEnum.actionSupport);
        actionList.add(MainApplication.actionEnum.actionAbout);
        // Each action is filed into exactly one section. The switch has no default, so an action
        // added to actionList without a case here never appears in the menu.
        for (int x = 0; x < actionList.size(); x++) {
        	Integer image = global.actionGetImage(actionList.get(x));
        	String descrip = global.actionDescrip(actionList.get(x), false);
        	String tag = String.valueOf(global.actionIndex(actionList.get(x)));
        	switch(actionList.get(x)) {
        	case actionDownload:
        	case actionOpen:
        	case actionDelete:
        		// Map values are strings, so the image resource id is stored as its decimal text,
        		// and the action index likewise.
        		section_questions.add(createObject(descrip, String.valueOf(image), tag));
        		break;
        	case actionOptions:
        	case actionReset:
        		section_settings.add(createObject(descrip, String.valueOf(image), tag));
        		break;
        	case actionCopyright:
        	case actionMore:
        	case actionSupport:
        	case actionAbout:
        		section_information.add(createObject(descrip, String.valueOf(image), tag));
        		break;
        	}
        }
        	
        // Add list of questions.
        ExAdapter ex1 = new ExAdapter(this, R.layout.menu_rowlayout, section_questions);
        // Sections are added in display order: Questions, Settings, Information.
        sAdapter.addSection("Questions", ex1);

        // Add list of settings.
        ExAdapter ex3 = new ExAdapter(this, R.layout.menu_rowlayout, section_settings);
        sAdapter.addSection("Settings", ex3);

        // Add list of information to the listviews.
        ExAdapter ex4 = new ExAdapter(this, R.layout.menu_rowlayout, section_information);
        sAdapter.addSection("Information", ex4);

        // Initialize the menu listview.
        ListView listViewMenu = (ListView) findViewById(R.id.listViewMenu);
        listViewMenu.setAdapter(sAdapter);

        // Set the action for menu selections.
        listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
            @SuppressWarnings("unchecked") // this results in "Safety" warning on the next line, ignore which
        	Map<String,?> one = (Map<String,?>) parent.getAdapter().getItem(position);
            MainApplication global = (MainApplication)getApplication();
            // The tag holds the action index as text, so actionIndex and actionFromInt must map
            // each action to the same number both ways, or a tap starts the wrong action.
            Integer actionx = Integer.valueOf(one.get("tag").toString());
            // Open and Delete start the same activity with no extras, so the chosen action is
            // stored globally first. FileActivity and OptionsActivity then read it to tell which
            // action was picked.
            global.action = global.actionFromInt(actionx);
            switch (global.action) {
            case actionDownload:
				startActivity(new Intent(MenuActivity.this, DownloadActivity.class));
            	break;
            case actionOpen:
            case actionDelete:
				startActivity(new Intent(MenuActivity.this, FileActivity.class));
            	break;
            case actionOptions:
            	startActivity(new Intent(MenuActivity.this, OptionsActivity.class));
            	break;
            case actionReset:
            	doReset();
            	break;
            case actionCopyright:
            	doCopyright();
            	break;
            case actionMore:
            	doMore();
            	break;
            case actionSupport:
            	doSupport();
            	break;
            case actionAbout:
            	doAbout();
            	break;
            }
        }});
   
    }
    
	/** Called when the activity is resumed.  Refresh the activity title.
	 */	
	@Override
	protected void onResume() {
		super.onResume();
		String title;
	    MainApplication global = (MainApplication)getApplication();
        title = getString(R.string.app_name) + " " + "\u2014" + " " +
        		global.orgcodexDescrip(global.orgcodexActive);
		if (!global.settingsDriver.equals("")) title += " / " + global.settingsDriver;
		TextView textTitle = (TextView) findViewById(R.id.textTitle);
		textTitle.setText(title);
	}

 	
	/** Override for onKeyDown to respond to the back button.
	  */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Close the app.
		    MainApplication global = (MainApplication)getApplication();
			// Back asks the application to close. The key event is still passed to the superclass
			// afterwards.
			global.appClose();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** doReset shows an alert giving the user an opportunity to
	 *  cancel the reset before any application data is affected. */
	private void doReset() {
		new AlertDialog.Builder(this)
        .setTitle("Reset")
        .setMessage("Tap OK to reset the app to its initial state.")
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int whichButton) {
        	   // This code will execute in response to pressing the OK button.
        		MainApplication global = (MainApplication)getApplication();
        		// The reset is applied before the restart prompt, so choosing OK here always
        		// resets, even if the app is not closed from the next dialog.
        		global.appReset();
        		doResetMessage();
           }
        }) // end listener
        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
	        // This code will execute in response to pressing the CANCEL button.
	        // It shows a temporary message about reset being canceled.
        	  Toast.makeText(MenuActivity.this.getBaseContext(), "Reset canceled.",
	  			Toast.LENGTH_SHORT).show();
          }
        }).show(); // end builder object
	}
	

	/** doResetMessage tells the user that the app has to be restarted before
	 * the reset will work completely, and closes the app in response to the use
	 * tapping OK. */
	private void doResetMessage() {
		new AlertDialog.Builder(this)
        .setTitle("Re-start needed")
        .setMessage("Tap OK to close the app. Then re-start to complete the reset.")
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int whichButton) {
        	   // This code will execute in response to pressing the OK button.
        		MainApplication global = (MainApplication)getApplication();
        		// The app closes only from this OK button. The user is told to re-start to finish
        		// the reset.
        		global.appClose();
           }
        }) // end listener
        .show(); // end builder object
	}
	
	/** doCopyright shows an alert message with appropriate copyright
	 *  information. */
	private void doCopyright() {
		MainApplication global = (MainApplication)getApplication();
		// Define the copyright messages.
		String copyrightESV = "The ESV\u00AE Bible (The Holy Bible, English Standard Version\u00AE) copyright \u00A9 2001 by Crossway Bibles, a publishing ministry of Good News Publishers. ESV\u00AE Text Edition: 2007. The ESV\u00AE text has been reproduced in cooperation with and by permission of Good News Publishers. Unauthorized reproduction of this publication is prohibited. All rights reserved.\n\n"
				   + "The ESV\u00AE Bible (The Holy Bible, English Standard Version\u00AE) is adapted from the Revised Standard Version of the Bible, copyright Division of Christian Education of the National Council of the Churches of Christ in the U.S.A. All rights reserved.\n\n";
		String copyrightKJV = "KJV scripture is public domain.\n\n";
		String copyrightNIV = "Scriptures taken from the Holy Bible, New International Version\u00AE, NIV\u00AE. Copyright \u00A9 1973, 1978, 1984, 2011"
								+	" by Biblica, Inc.\u2122 Used by permission of Zondervan. All rights reserved worldwide.";
		String copyright = "Software \u00A9 Alex Example\n\n";
		switch (global.orgcodexMain) {
		case orgcodexBBT:
		case orgcodexBBB:
		case orgcodexBQF:
			copyright += copyrightESV;
			break;
		case orgcodexJBQ:
			// This organisation gets its own notice in place of a Bible translation notice.
			copyright += "\u00A92012 The General Council of the Assemblies of God. Used by permission.";
			break;
		case orgcodexUPCI:
		case orgcodexKJV:
			copyright += copyrightKJV;
			break;
		default:
			copyright += copyrightNIV;
			break;
		}
		alertShow("Copyright", copyright);
	}
	
	/** doMore shows an alert message giving the user the opportunity to go to websites
	 *  that might contain material of more interest to that user. */
	private void doMore() {
		MainApplication global = (MainApplication)getApplication();
		String more = "For more resources, visit:\n\n";
		switch (global.orgcodexMain) {
		case orgcodexBBT:
		case orgcodexBBB:
			more += "www.league-site.example";
			break;
		case orgcodexUPCI:
			more += "www.partner-site.example";
			break;
		default:
			more += "www.shop-main.example";
			break;
		}
		alertShow("More Resources", more);
	}
	
	/** doSupport shows an alert message with the website and the season for
	 *  which questions are available. */
	private void doSupport() {
		MainApplication global = (MainApplication)getApplication();
		// These are the defaults for any organisation code with no case below.
		String website = "www.shop-main.example";
		String month = "May";
		switch (global.orgcodexMain) {
		case orgcodexBBT:
		case orgcodexBBB:
			website = "www.league-site.example";
			month = "May";
			break;
		// UPCI and KJV keep the default website and change only the month. For example, UPCI shows
		// the default site and "through August " followed by the season.
		case orgcodexUPCI:
			month = "August";
			break;
		case orgcodexKJV:
			month = "April";
			break;
		}
		String support = "For Support, go to:\n\n" + website +
				"\n\nSupport for this app is available through " + month + " " + global.season;
		alertShow("Support", support);
	}	
	
	private void doAbout() {
		startActivity(new Intent(this, SplashActivity.class));
		// The menu is finished so it does not stay beneath the splash screen.
		finish();
	}
	
	private void alertShow(String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(MenuActivity.this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// The button has no action of its own and only closes the dialog.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// nothing special here
				}
			});
		alertDialog.show();	
	}

}
