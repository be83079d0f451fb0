/*
 * Runs the Download screen end to end against an Apache FtpServer started on the loopback address
 * for each test. The CkFtp2 class reaches it through the ckftp2.port system property. Each test
 * seeds remote files, opens Download from the menu, types a code and presses the button. It then
 * waits for the alert the background download ends in, and checks the local questions folder, the
 * server folder and the saved code. unlockForTest has to be set before the download for any
 * transfer to happen. It is static, so it is reset after each test.
 */
package com.lorrevik.questionpro_2013_ag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.chilkatsoft.CkFtp2;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 4: Download, against a real FTP server on this machine. */
public class DownloadTest extends AppTest {

	FtpServer server;
	File remote;

	@Before
	public void startServer() throws Exception {
		File home = Files.createTempDirectory("ftphome").toFile();
		// Files are seeded in this folder below the user's home; the download finds them only
		// after changing into it.
		remote = new File(home, "quizhost/ftp/question-pro/2013_app");
		remote.mkdirs();
		BaseUser user = new BaseUser();
		user.setName("FTP_USERNAME_PLACEHOLDER");
		user.setPassword("FTP_PASSWORD_PLACEHOLDER");
		user.setHomeDirectory(home.getAbsolutePath());
		// Write permission lets the server carry out the deletes that follow a successful fetch.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		FtpServerFactory factory = new FtpServerFactory();
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factory.getUserManager().save(user);
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		server = factory.createServer();
		server.start();
		// Set after start, because only then is the bound port known.
		System.setProperty("ckftp2.port", String.valueOf(factory.getListener("default").getPort()));
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("ckftp2.port");
		// Relocks the static flag, so that lockedComponentEndsInError sees a locked component
		// whatever order the tests run in.
		CkFtp2.unlockForTest(false);
	}

	/** Opens Download from the menu, types the code and presses Download. */
	DownloadActivity download(String code) {
		MenuActivity menu = startMenu();
		tapMenu(menu, "Download");
		DownloadActivity activity = next(menu, DownloadActivity.class);
		assertEquals("Download", text(activity, R.id.textTitle));
		((TextView) activity.findViewById(R.id.autoCompleteTextView)).setText(code);
		activity.findViewById(R.id.butDownload).performClick();
		return activity;
	}

	@Test
	public void codeFetchesItsFilesRemovesThemAndSavesCode() throws Exception {
		CkFtp2.unlockForTest(true);
		// Two files carry the typed code and one carries another code. Only the first two should
		// be fetched and then removed from the server.
		write(new File(remote, "AG~ABC123~Matthew 1-4.txt"), "0~1~1~0~0~0~0~0~0~H~Q~A~V\n");
		write(new File(remote, "AG~ABC123~Matthew 5-7.txt"), "0~1~1~0~0~0~0~0~0~H~Q~A~V\n");
		write(new File(remote, "AG~XYZ789~Mark 1.txt"), "x");
		DownloadActivity activity = download("ABC123");
		AlertDialog alert = awaitAlert();
		assertEquals("Success", title(alert));
		// The count 2 is the two ABC123 files.
		assertEquals("Files downloaded:\n\n2", message(alert));
		String[] fetched = questionsDir().list();
		Arrays.sort(fetched);
		assertEquals("[AG~ABC123~Matthew 1-4.txt, AG~ABC123~Matthew 5-7.txt]", Arrays.toString(fetched));
		assertEquals("0~1~1~0~0~0~0~0~0~H~Q~A~V\n", read(new File(questionsDir(), fetched[0])));
		assertEquals("[AG~XYZ789~Mark 1.txt]", Arrays.toString(remote.list()));
		assertTrue(read(settingsFile()).contains("Code:ABC123\n"));
		press(alert, DialogInterface.BUTTON_POSITIVE);
		// OK on the success alert closes the Download screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void codeWithoutFilesIsNotFound() throws Exception {
		CkFtp2.unlockForTest(true);
		write(new File(remote, "AG~XYZ789~Mark 1.txt"), "x");
		DownloadActivity activity = download("ABC123");
		AlertDialog alert = awaitAlert();
		assertEquals("Not Found", title(alert));
		assertEquals("No files found for the code:\n\nABC123", message(alert));
		// Nothing is fetched, yet the folder exists, since the app made it at first start.
		assertEquals(0, questionsDir().list().length);
		// The code stays empty as first start wrote it, because no download succeeded.
		assertTrue(read(settingsFile()).contains("Code:\n"));
		press(alert, DialogInterface.BUTTON_POSITIVE);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void codeNotSixLongOrWithWildcardIsInvalid() throws Exception {
		CkFtp2.unlockForTest(true);
		// The server file's five-letter code would match both typed codes, since the stub turns
		// "*" into a wildcard. Nothing fetched and the file still on the server shows both codes
		// were refused before any transfer.
		write(new File(remote, "AG~ABC12~Mark 1.txt"), "x");
		for (String code : new String[] {"ABC12", "ABC12*"}) {
			download(code);
			AlertDialog alert = awaitAlert();
			assertEquals(code, "Invalid Code", title(alert));
			press(alert, DialogInterface.BUTTON_POSITIVE);
		}
		assertEquals(0, questionsDir().list().length);
		assertEquals(1, remote.list().length);
	}

	@Test
	public void failedFetchEndsInErrorAndKeepsServerFiles() throws Exception {
		CkFtp2.unlockForTest(true);
		write(new File(remote, "AG~ABC123~Matthew 1-4.txt"), "x");
		// A folder in the file's place makes the local write fail.
		write(new File(questionsDir(), "AG~ABC123~Matthew 1-4.txt/part"), "x");
		DownloadActivity activity = download("ABC123");
		AlertDialog alert = awaitAlert();
		assertEquals("Error", title(alert));
		// Opening the output stream at that path throws FileNotFoundException, and MGetFiles
		// reports it with this prefix.
		assertTrue(message(alert), message(alert).startsWith("MGetFiles: java.io.FileNotFoundException"));
		// The fetch failed before the delete step, so the server copy remains.
		assertEquals(1, remote.list().length);
		assertTrue(read(settingsFile()).contains("Code:\n"));
		press(alert, DialogInterface.BUTTON_POSITIVE);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void lockedComponentEndsInError() throws Exception {
		// Without unlockForTest, UnlockComponent answers false, so the download stops before it
		// connects.
		write(new File(remote, "AG~ABC123~Matthew 1-4.txt"), "x");
		download("ABC123");
		AlertDialog alert = awaitAlert();
		assertEquals("Error", title(alert));
		// The stub's unlock error, followed by a newline.
		assertEquals("UnlockComponent: the component is not unlocked.\n", message(alert));
		assertEquals(0, questionsDir().list().length);
		assertEquals(1, remote.list().length);
	}
}
