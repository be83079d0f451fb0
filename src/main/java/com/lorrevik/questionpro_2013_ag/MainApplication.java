/*
 * Keeps application-wide state: user settings, the chosen organisation code, the current action,
 * and parallel lists of the loaded questions. appStartup calls fileSettingsRead, which loads a
 * key:value settings file. If that file is empty or missing, it resets the app, saves default
 * settings and raises firstRunShowMessage. sqliteInit copies a bundled asset database, named from
 * the season, the active organisation code and the driver, and then opens it. fileReadQuestions
 * parses a tilde-separated question file into the lists. The remaining helpers map enums to
 * labels, indexes, icons and codes, size fonts, and reshape answer text.
 */
package com.lorrevik.questionpro_2013_ag;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

//
// Android Specific Routines 
//
public class MainApplication extends Application {	 
	
	/**
	 * actionFromInt and actionIndex map these values to and from 0..8 in declaration order,
	 * skipping actionNone.
	 */
	enum actionEnum {
		actionNone,
		actionDownload,
		actionOpen,
		actionDelete,
		actionOptions,
		actionReset,
		actionCopyright,
		actionMore,
		actionSupport,
		actionAbout
	}
	/**
	 * orgcodexZZ is the generic mode: the active organisation is then derived from settingsDriver
	 * instead of orgcodexMain.
	 */
	enum orgcodexEnum {
		orgcodexBBT,
		orgcodexBBB,
		orgcodexAG,
		orgcodexJBQ,
		orgcodexPH,
		orgcodexUPCI,
		orgcodexKJV,
		orgcodexFM,
		orgcodexBQF,
		orgcodexNZ,
		orgcodexMC,
		orgcodexWB,
		orgcodexZZ
	}
	enum fontTypeEnum {
		fontTypeText,
		fontTypeMemory,
		fontTypeVerseNbr,
		fontTypeRef,
		fontTypePassage,
		fontTypeQuestionNbr,
		fontTypePoints
	}
	
	int version;
	
	/**
	 * Set of characters that chunkStripBef and chunkStripAft stop at; they read it without a null
	 * check.
	 */
	String charsValid;
	
	String settingsDriver;
	String settingsCode;
	int settingsFontSize;
	
	String dirMain;
	String dirQuestions;
	String filePrefix;
	String fileName;
	String fileTitle;
	int season;
	int fileSet;
	int fileQuesx;
	actionEnum action;
	/**
	 * orgcodexMain is the organisation this build targets; orgcodexActive is what fileSettingsRead
	 * resolves from it and the driver, and it names the database.
	 */
	orgcodexEnum orgcodexMain;
	orgcodexEnum orgcodexActive;
	boolean firstRunShowMessage=false;
	boolean startingUp=true;
	List<Integer> questionIndex = new ArrayList<Integer>();
	/**
	 * questionSet through questionV are parallel lists: fileReadQuestions appends one entry to
	 * each per line, so index i in every list describes the same question.
	 */
	List<Integer> questionSet = new ArrayList<Integer>();
	List<Integer> questionNbr = new ArrayList<Integer>();
	List<Integer> questionRefxLow = new ArrayList<Integer>();
	List<Integer> questionRefxHigh = new ArrayList<Integer>();
	List<Integer> questionBlock = new ArrayList<Integer>();
	List<Integer> questionKind = new ArrayList<Integer>();
	List<Integer> questionCategory = new ArrayList<Integer>();
	List<Integer> questionKeywordx = new ArrayList<Integer>();
	List<String> questionH = new ArrayList<String>();
	List<String> questionQ = new ArrayList<String>();
	List<String> questionA = new ArrayList<String>();
	List<String> questionV = new ArrayList<String>();
		
	//
	// Font Size Routines
	//
	int fontSizeGet(fontTypeEnum fontType) {
		// A settingsFontSize outside 0..2 leaves the base at 0, so the result can be 0 or -1.
		// Example: size 1 gives base 6, so memory text is 7 and verse numbers are 5.
		int value = 0;
 		switch (settingsFontSize) {
			case 0:
				value=5;
				break;
			case 1:
				value=6;
				break;
			case 2:
				value=7;
				break;
		}
 		switch (fontType) {
			case fontTypeMemory:
				value++;
				break;
			case fontTypeVerseNbr:
				value--;
				break;
			case fontTypeRef:
				value--;
				break;
			case fontTypeQuestionNbr:
				value--;
				break;
			case fontTypePoints:
				value--;
				break;
		}
		return value;
	}
	
	//
	// Database Routines
	//
	void copyDatabase(String dbPath,String dbName)
			throws IOException{
		//Remove any existing copy of the database
		File checkFile = new File(dbPath+dbName);
		// Deleting first ensures a stale or larger file cannot leave trailing bytes behind the new
		// copy.
		if (checkFile.exists()) {
			checkFile.delete();
		}
		
		try (InputStream myInput = getAssets().open(dbName);
		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(dbPath+dbName)) {
		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop. The try-with-resources also
		// closes both streams, so the explicit closes below are harmless repeats.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}
		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
		}
	}
	
	void sqliteInit() {
		String packagename=getApplicationContext().getPackageName();
		String outFileName="/data/data/"+packagename+"/databases/";
		// Example: season 3, orgcodexUPCI and driver "Experienced" give "App3UPCIExperienced.db",
		// which must exist under that name in the assets or the copy fails.
		String DATABASE_NAME="App"+String.valueOf(season)+orgcodexCode(orgcodexActive)+settingsDriver+".db";		
		
		SQLiteDatabase   newDB=null;
		
		try{
			// This replaces any existing database with the asset copy on every call. A copy
			// failure is logged and opens no database.
			copyDatabase(outFileName,DATABASE_NAME);
		}catch (Exception e){
			Log.d("Debug","Database copy error");
			return;
		}
		
		newDB    =    openOrCreateDatabase(DATABASE_NAME,MODE_PRIVATE,null);
		Cursor c = null;
		String table = "book";
		try {
			// A missing "book" table is logged here and leaves c null, so the cursor block below
			// is skipped but newDB is still closed.
			c = newDB.query(table, null, null, null, null, null, null); 
		}
		catch (SQLiteException exception) {
			Log.i("error la inserare child", "on the next line");
			exception.printStackTrace();
		}
		if (c != null) {
			c.moveToFirst();
			while (!c.isAfterLast()) 
				c.moveToNext();
			c.close();
		}
		newDB.close();
	}
	
	//
	// Action Routines
	//
	String actionDescrip(actionEnum action, boolean abbreviate) {
		// actionNone has no case, so it yields "NONE"; the abbreviate flag does not change the
		// result.
		String value = "NONE";
		switch (action) {
			case actionDownload:
				value = "Download";
				break;
			case actionOpen:
				value = "Open";
				break;
			case actionDelete:
				value = "Delete";
				break;
			case actionOptions:
				value = "Options";
				break;
			case actionReset:
				value = "Reset";
				break;
			case actionCopyright:
				value = "Copyright";
				break;
			case actionMore:
				value = "More";
				break;
			case actionSupport:
				value = "Support";
				break;
			case actionAbout:
				value = "About";
				break;
		}
		return value;
	}
	actionEnum actionFromInt(int arg) {
		// Any int outside 0..8 falls through to actionNone.
		actionEnum value = actionEnum.actionNone;
		switch (arg) {
		case 0:
			value = actionEnum.actionDownload;
			break;
		case 1:
			value = actionEnum.actionOpen;
			break;
		case 2:
			value = actionEnum.actionDelete;
			break;
		case 3:
			value = actionEnum.actionOptions;
			break;
		case 4:
			value = actionEnum.actionReset;
			break;
		case 5:
			value = actionEnum.actionCopyright;
			break;
		case 6:
			value = actionEnum.actionMore;
			break;
		case 7:
			value = actionEnum.actionSupport;
			break;
		case 8:
			value = actionEnum.actionAbout;
			break;
		default:
			break;
		}
		return value;
	}
	Integer actionGetImage(actionEnum arg) {
		// actionNone returns 0, which is not a drawable id.
		Integer value=0;
		switch (arg) {
			case actionDownload:
				value = R.drawable.ic_menu_questionsdownload;
				break;
			case actionOpen:
				value = R.drawable.ic_menu_questionsopen;
				break;
			case actionDelete:
				value = R.drawable.ic_menu_questionsdelete;
				break;
			case actionOptions:
				value = R.drawable.ic_menu_options;
				break;
			case actionReset:
				value = R.drawable.ic_menu_reset;
				break;
			case actionCopyright:
				value = R.drawable.ic_menu_copyright;
				break;
			case actionMore:
				value = R.drawable.ic_menu_more;
				break;
			case actionSupport:
				value = R.drawable.ic_menu_support;
				break;
			case actionAbout:
				value = R.drawable.ic_menu_about;
				break;
		}
		return value;
	}
	Integer actionIndex(actionEnum action) {
		// actionNone returns -1, the inverse of actionFromInt's default.
		Integer value=-1;
		switch (action) {
			case actionDownload:
				value = 0;
				break;
			case actionOpen:
				value = 1;
				break;
			case actionDelete:
				value = 2;
				break;
			case actionOptions:
				value = 3;
				break;
			case actionReset:
				value = 4;
				break;
			case actionCopyright:
				value = 5;
				break;
			case actionMore:
				value = 6;
				break;
			case actionSupport:
				value = 7;
				break;
			case actionAbout:
				value = 8;
				break;
		}
		return value;
	}	
	//
	// Application Routines
	//
	void appClose() {
		// Sends the user to the home screen before System.exit ends the process, so the app is not
		// left visible while it terminates.
		Intent setIntent = new Intent(Intent.ACTION_MAIN);
		setIntent.addCategory(Intent.CATEGORY_HOME);
		setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(setIntent);
		System.exit(0);
		
	}
	void appReset() {
		// Runs before settingsDriver is cleared in fileSettingsRead, because the second settings
		// file name is built from the current driver.
		fileDelete(getString(R.string.QuestionProSettings));
		fileDelete(settingsDriver+"_"+getString(R.string.QuestionProSettings));
		
	    File dir = new File(dirQuestions);
	    // list returns null when dirQuestions is missing or not a directory, which is why the null
	    // check guards the loop. Only plain files are removed; subdirectories are not emptied
	    // first.
	    String[] chld = dir.list();
	    if (chld != null) {
	    	for(int x=0;x<chld.length;x++){
	    		File file = new File(dirQuestions + "/" + chld[x]);
	    		file.delete();
	    	}
	    }
	}
	/**
	 * Only reads the settings; orgcodex is passed through to nothing here.
	 */
	void appStartup(orgcodexEnum orgcodex, String driverIn) {
		fileSettingsRead(driverIn);
	}
	
	//
	// Chunk Routines
	//
	String chunkStrip(String arg,String bef,String aft) {
		// Cuts by length only, without checking that arg really starts with bef or ends with aft.
		// Example: "(abc)" with "(" and ")" gives "abc". A bef and aft longer than arg together
		// throw StringIndexOutOfBoundsException.
		int wordStart=0;
		if (!bef.equals(""))
			wordStart=bef.length();
		int wordEnd=arg.length();
		if (!aft.equals(""))
			wordEnd=arg.length()-aft.length();
		String wordStripped=arg.substring(wordStart,wordEnd);
		return wordStripped;
	}
	String chunkStripAft(String arg) {
		String value="";
		// Walks backwards and prepends, so the result is the trailing run of characters not in
		// charsValid, in their original order.
		for (int i=arg.length()-1;i>=0;i--) {
			String c=arg.substring(i, i+1);
			if (charsValid.indexOf(c )>=0)
				break;
			value=c+value;
		}
		return value;
	}
	String chunkStripBef(String arg) {
		String value="";
		// Mirror of chunkStripAft: collects the leading run of characters not in charsValid.
		for (int i=0;i<arg.length();i++) {
			String c=arg.substring(i, i+1);
			if (charsValid.indexOf(c )>=0)
				break;
			value+=c;
		}
		return value;
	}
	
	//
	// File Routines
	//
	List<String> fileReadAssets(String FileName) {
		List<String> value = new ArrayList<String>();
		BufferedReader Br = null;
		
		try {
			// Any failure, such as a missing asset, is swallowed, and the lines read so far are
			// returned, possibly none.
			Br = new BufferedReader(new InputStreamReader(getAssets().open(FileName)));
			String Line="";		
			do {
				Line = Br.readLine(); 
				if (Line==null) 
					break;
				// strip a leading byte order mark
				if( Line.length() > 0 && Line.charAt( 0 ) == '\uFEFF' ) {
					Line = Line.substring( 1 ); 
				}
				if (Line!=null) 
					value.add(Line);
			} while (Line!=null);
		} 
		catch (Exception ex) {
		}
		finally {
			try { if (Br != null) Br.close(); } catch (IOException ex) {}
		}

		return value;
	}
	
	void fileSettingsRead(String driverIn) {
		// fileRead returns an empty list when the file is missing or unreadable, and that sends
		// control to the first-run branch below.
		List<String> lines = fileRead(dirMain, filePrefix+getString(R.string.QuestionProSettings)); 
		if (lines.size()>0) {
			for (int x=0;x<lines.size();x++){
				// Only the part after the first colon is kept, so a value containing ":" is cut
				// short.
				String[] chunks = lines.get(x).split(":");
				String key=chunks[0];
				String data="";
				if (chunks.length>1) {
					data=chunks[1];
				}
				if (key.equals(getString(R.string.settingsDriver))) {
					settingsDriver=data;
					// In generic mode the driver string decides the organisation, e.g. "NZ" gives
					// orgcodexNZ; unknown text gives orgcodexZZ.
					switch (orgcodexMain) {
						case orgcodexZZ:
							orgcodexActive = orgcodeToOrgcodex(settingsDriver);
							break;
						default:
							orgcodexActive = orgcodexMain;
							break;
					}					
				}
				if (key.equals(getString(R.string.settingsCode))) 
					settingsCode=data;
				if (key.equals(getString(R.string.settingsFontSize))) 
					settingsFontSize=Integer.valueOf(data);
			}
		}
		else {
			settingsDriver=driverIn;			
			if (driverIn.equals(""))
				switch (orgcodexMain) {
					case orgcodexUPCI:
						settingsDriver="Experienced";
						break;
					case orgcodexZZ:
						settingsDriver=orgcodexCode(orgcodexEnum.orgcodexNZ);
						break;
				}
			orgcodexActive = orgcodexMain;
			switch (orgcodexMain) {
				case orgcodexZZ:
					orgcodexActive = orgcodeToOrgcodex(settingsDriver);
					break;
			}					
			// The reset and the cleared settings that follow are saved, so the next start finds a
			// file and skips this branch. orgcodexActive keeps the value derived above even though
			// the driver is saved empty.
			appReset();
			settingsDriver="";
			settingsCode="";
			settingsFontSize=0;
			fileSettingsWrite();
			firstRunShowMessage=true;
		}
	}
	void fileSettingsWrite() {
		// Writes the same key:value lines that fileSettingsRead parses, one key per line.
		String toWrite =    getString(R.string.settingsDriver)   +":"+settingsDriver  +"\n" +
							getString(R.string.settingsCode)     +":"+settingsCode    +"\n" +
							getString(R.string.settingsFontSize) +":"+settingsFontSize+"\n";
		fileWrite(MainApplication.this, filePrefix+getString(R.string.QuestionProSettings), toWrite);
	}
	
	//
	// Orgcode Routines
	//
	orgcodexEnum orgcodeToOrgcodex(String arg) {
		// Empty or unknown codes fall back to orgcodexZZ; the codes are distinct, so at most one
		// test matches.
		orgcodexEnum value=orgcodexEnum.orgcodexZZ;
		if (arg.equals("BBT"))
			value=orgcodexEnum.orgcodexBBT;
		if (arg.equals("BBB"))
			value=orgcodexEnum.orgcodexBBB;
		if (arg.equals("AG"))
			value=orgcodexEnum.orgcodexAG;
		if (arg.equals("JBQ"))
			value=orgcodexEnum.orgcodexJBQ;
		if (arg.equals("PH"))
			value=orgcodexEnum.orgcodexPH;
		if (arg.equals("UPCI"))
			value=orgcodexEnum.orgcodexUPCI;
		if (arg.equals("KJV"))
			value=orgcodexEnum.orgcodexKJV;
		if (arg.equals("FM"))
			value=orgcodexEnum.orgcodexFM;
		if (arg.equals("BQF"))
			value=orgcodexEnum.orgcodexBQF;
		if (arg.equals("NZ"))
			value=orgcodexEnum.orgcodexNZ;
		if (arg.equals("MC"))
			value=orgcodexEnum.orgcodexMC;
		if (arg.equals("WB"))
			value=orgcodexEnum.orgcodexWB;
		if (arg.equals("ZZ"))
			value=orgcodexEnum.orgcodexZZ;
		return value;
	}
	String orgcodexCode(orgcodexEnum orgcodex) {
		// These short codes form part of the database file name in sqliteInit.
		String value = "";
		switch (orgcodex) {
		case orgcodexBBT:
			value="BB";
			break;
		case orgcodexBBB:
			value="BG";
			break;
		case orgcodexAG:
			value="AG";
			break;
		case orgcodexJBQ:
			value="JBQ";
			break;
		case orgcodexPH:
			value="PH";
			break;
		case orgcodexUPCI:
			value="UPCI";
			break;
		case orgcodexKJV:
			value="KJV";
			break;
		case orgcodexFM:
			value="FM";
			break;
		case orgcodexBQF:
			value="BQF";
			break;
		case orgcodexNZ:
			value="NZ";
			break;
		case orgcodexMC:
			value="MC";
			break;
		case orgcodexWB:
			value="WB";
			break;
		case orgcodexZZ:
			value="ZZ";
			break;
		}
		return value;
	}
	String orgcodexDescrip(orgcodexEnum orgcodex) {
		String value = "NONE";
		switch (orgcodex) {
			case orgcodexBBT:
				value = "Teen Bible Bowl";
				break;
			case orgcodexBBB:
				value = "Beginner Bible Bowl";
				break;
			case orgcodexAG:
				value = "A/G Teen";
				break;
			case orgcodexJBQ:
				value = "A/G JBQ";
				break;
			case orgcodexPH:
				value = "IPHC Bible Quest";
				break;
			case orgcodexUPCI:
				value = "UPCI";
				break;
			case orgcodexKJV:
				value = "KJV Bible Quiz";
				break;
			case orgcodexFM:
				value = "Free Methodist";
				break;
			case orgcodexBQF:
				value = "Bible Quiz Fellowship";
				break;
			case orgcodexNZ:
				value = "Nazarene";
				break;
			case orgcodexMC:
				value = "Missionary Church";
				break;
			case orgcodexWB:
				value = "Wesleyan";
				break;
			case orgcodexZZ:
				value = "Bible Quiz";
				break;
		}
		return value;
	}
	Integer orgcodexIndex(orgcodexEnum orgcodex) {
		// orgcodexNZ, orgcodexMC and orgcodexWB have no case and return -1, while orgcodexZZ
		// returns 20.
		Integer value=-1;
		switch (orgcodex) {
			case orgcodexBBT:
				value = 0;
				break;
			case orgcodexBBB:
				value = 1;
				break;
			case orgcodexAG:
				value = 2;
				break;
			case orgcodexJBQ:
				value = 3;
				break;
			case orgcodexPH:
				value = 4;
				break;
			case orgcodexUPCI:
				value = 5;
				break;
			case orgcodexKJV:
				value = 6;
				break;
			case orgcodexFM:
				value = 7;
				break;
			case orgcodexBQF:
				value = 8;
				break;
			case orgcodexZZ:
				value = 20;
				break;
		}
		return value;
	}
	int orgcodexKeywordOccurs() {
		int value;
		// Uses orgcodexMain, not orgcodexActive, so in generic mode the count does not follow the
		// driver.
		switch (orgcodexMain) {
			case orgcodexBBB:
				value=1;
				break;
			case orgcodexUPCI:
				value=3;
				break;
			default:
				value=2;
				break;
		}
		return value;
	}
	
	//
	// Question Routines
	//	
	String questionProcessJb(String arg) {
		// Example: "Moses (Ex 3)¶Aaron¶" becomes "Moses ¶Aaron¶" once the answer key is removed.
		// Appending "¶¶" and collapsing pairs gives "Moses ¶Aaron¶¶", stripping the trailing marks
		// gives "Moses ¶Aaron", and the final result is "Moses , Aaron".
		String s=arg;
		s = s.replaceAll("\\[","<");
		s = s.replaceAll("\\]",">");
		s = s.replaceAll("\\(","<");
		s = s.replaceAll("\\)",">");
		// Both bracket styles were turned into angle brackets first, so this one non-greedy
		// pattern removes every bracketed span.
		s = s.replaceAll("\\<.*?>",""); //remove answer key area
		s = s.replaceAll("  "," ");
		s = s+"¶¶";
		s = s.replaceAll("\\¶\\¶","\\¶");
		s = s.trim();
		s = s.replaceAll("¶$",""); //remove last blank paragraph
		s = s.replaceAll("[¶]+$","");
		s = s.trim();
		s = s.replaceAll("¶",", ");
		return s;
	}
	String questionProcessPh(String arg) {
		String s=arg;
		// Unlike questionProcessJb, parentheses survive here. Example: "Noah [x]¶" becomes "Noah
		// ¶", then "Noah" after the trailing mark and spaces go.
		s = s.replaceAll("\\[","<");
		s = s.replaceAll("\\]",">");
	 	s = s.replaceAll("\\<.*?>",""); //remove answer key area
		s = s.trim();
		s = s.replaceAll("¶$",""); //remove last blank paragraph
		s = s.trim();
		s = s.replaceAll("¶",", ");
		// Removes the space that a mark after a word and space leaves before the comma.
		s = s.replaceAll(" ,",",");                              
		s = s.replaceAll("  "," ");
		return s;
	}
	
	String specialCharsReplace(String arg) {
		String value=arg;
		
		// Turns typographic quotes and dashes into HTML entities so text shown as HTML keeps them.
		value=value.replace("“","&ldquo;");
		value=value.replace("”","&rdquo;");
		value=value.replace("‘","&lsquo;");
		value=value.replace("’","&rsquo;");
		value=value.replace("—","&mdash;");
		
		return value;
	}
	
	String trimPrefixSuffix(String str, char ch) {
	  
		return null;
	}
	// Delete file 
  void fileDelete(String fileName) { 
    try
    {
      File filePath = getFilesDir();
      // filePrefix is prepended to every name, matching how fileSettingsWrite names the settings
      // file.
      File fd = new File(filePath+"/"+filePrefix+fileName);
      if(fd.exists()) {
        if (fd.delete()) {  
          System.err.println("** Deleted " + fileName + " **");
        } else {
          System.err.println("Failed to delete "+ fileName);
        }
      }
      else {
        System.err.println("File " + fileName + " not present to begin with!");
      }
    }
    catch(SecurityException e)
    {
      System.err.println("Unable to delete " +fileName+ "("+e.getMessage()+")");
    }
  }
    
  void fileWrite(Context ctx, String fileName, String data) {  
    FileOutputStream fOut = null;
    OutputStreamWriter osw = null;
    
    try{
      // MODE_PRIVATE truncates any existing file, so each call replaces the whole content; errors
      // are only printed.
      fOut = ctx.openFileOutput(fileName,MODE_PRIVATE);
      osw = new OutputStreamWriter(fOut); 
      osw.write(data);
      osw.flush();
    }catch(Exception e){
      e.printStackTrace();
    }
    finally{
       try{
         if (osw != null)
           osw.close();
         if (fOut != null)
           fOut.close();
       }catch(IOException ioe){
         ioe.printStackTrace();   
       }
    }
  }

  List<String> fileRead(String dirName, String fileName) {
    List<String> value = new ArrayList<String>();

    try{
      // The reader is closed only when reading finishes; a failure is printed and the lines read
      // so far are returned.
      FileInputStream fstream = new FileInputStream(dirName+"/"+fileName);
      DataInputStream in = new DataInputStream(fstream);
      BufferedReader br = new BufferedReader(new InputStreamReader(in));
      String strLine;

      while ((strLine = br.readLine()) != null)   {
        value.add(strLine);
      }
      in.close();
    }
    catch (Exception e){ 
      e.printStackTrace();
    }  
   
    return value;
  }
  
  void fileReadQuestions() {
    String value = "";
    // Every list is cleared before reading so entries stay aligned by index with the new file.
    questionSet.clear();
    questionNbr.clear();
    questionRefxLow.clear();
    questionRefxHigh.clear();
    questionBlock.clear();
    questionKind.clear();
    questionCategory.clear();
    questionKeywordx.clear();
    questionH.clear();
    questionQ.clear();
    questionA.clear();
    questionV.clear();
    List<String> lines = fileRead(dirQuestions, fileName); 
    
    if (lines.size()>0) {
      Log.d("Debug","Loading Questions");
      for (int x=0;x<lines.size();x++){
        // split drops trailing empty strings, so appending "~=~" keeps an empty last field; with
        // 13 fields, tokens[12] is then "" and not missing. Field 0 is not used.
        value=lines.get(x)+"~=~";
        String[] tokens = value.split("~");
        
        String header,ques,ans,verse;
        
        header=tokens[9];
        ques  =tokens[10];
        ans   =tokens[11];
        verse =tokens[12];
        // A line with fewer fields or a non-numeric number throws here, uncaught, after the
        // earlier lists for this line may already have grown.
        questionSet.add(Integer.valueOf(tokens[1]));
        questionNbr.add(Integer.valueOf(tokens[2]));
        questionRefxLow.add(Integer.valueOf(tokens[3]));
        questionRefxHigh.add(Integer.valueOf(tokens[4]));
        questionBlock.add(Integer.valueOf(tokens[5]));
        questionKind.add(Integer.valueOf(tokens[6]));
        questionCategory.add(Integer.valueOf(tokens[7]));
        questionKeywordx.add(Integer.valueOf(tokens[8]));  
        questionH.add(header);
        questionQ.add(ques);
        questionA.add(ans);
        questionV.add(verse);
        Log.d("Debug","Question: "+questionQ.get(questionQ.size()-1));      
      }
    }
      Log.d("Debug","QUESTIONs: "+questionQ.size());      


  }      
}
