/*
 * Stand-in for Chilkat's FTP component (com.chilkatsoft.CkFtp2), a commercial library with a
 * native part that no registry serves. It has only the members that DownloadActivity calls and
 * hands the FTP work on to Apache Commons Net.
 *
 * UnlockComponent is the component's licence check: it accepts no code and answers false, so
 * the app's download ends in its "Error" alert. Only a test may open it, through unlockForTest.
 *
 * The host name that the app puts is never dialled: the connection goes to the system
 * properties ckftp2.host (default 127.0.0.1) and ckftp2.port (default 21), on this machine.
 */
package com.chilkatsoft;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CkFtp2 {

	private static boolean unlockedForTest = false;

	private final FTPClient client = new FTPClient();
	private boolean unlocked = false;
	private String username = "";
	private String password = "";
	private String lastError = "";

	/** Test use only: lets UnlockComponent pass, or locks it again. */
	public static void unlockForTest(boolean unlocked) {
		unlockedForTest = unlocked;
	}

	public boolean UnlockComponent(String unlockCode) {
		// The unlockCode argument is never read here; the static test flag alone decides, whereas
		// Chilkat's UnlockComponent judges the code it is given.
		unlocked = unlockedForTest;
		if (!unlocked) {
			lastError = "UnlockComponent: the component is not unlocked.";
		}
		return unlocked;
	}

	public void put_Hostname(String hostname) {
		// Not dialled: Connect uses the ckftp2.host setting.
	}

	public void put_Username(String username) {
		this.username = username;
	}

	public void put_Password(String password) {
		this.password = password;
	}

	public boolean Connect() {
		if (!unlocked) {
			lastError = "Connect: the component is not unlocked.";
			return false;
		}
		try {
			client.connect(System.getProperty("ckftp2.host", "127.0.0.1"), Integer.getInteger("ckftp2.port", 21));
			if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
				return fail("Connect", null);
			}
			if (!client.login(username, password)) {
				return fail("Connect: login refused", null);
			}
			client.enterLocalPassiveMode();
			client.setFileType(FTP.BINARY_FILE_TYPE);
			return true;
		} catch (IOException e) {
			return fail("Connect", e);
		}
	}

	public boolean ChangeRemoteDir(String dir) {
		try {
			return client.changeWorkingDirectory(dir) || fail("ChangeRemoteDir " + dir, null);
		} catch (IOException e) {
			return fail("ChangeRemoteDir " + dir, e);
		}
	}

	/** Fetches each file of the remote folder that matches the pattern into localDir; -1 on failure. */
	public int MGetFiles(String pattern, String localDir) {
		try {
			List<String> names = matching(pattern);
			for (String name : names) {
				OutputStream out = new FileOutputStream(new File(localDir, name));
				try {
					if (!client.retrieveFile(name, out)) {
						fail("MGetFiles " + name, null);
						return -1;
					}
				} finally {
					out.close();
				}
			}
			return names.size();
		} catch (IOException e) {
			fail("MGetFiles", e);
			return -1;
		}
	}

	/** Deletes each file of the remote folder that matches the pattern; -1 on failure. */
	public int DeleteMatching(String pattern) {
		try {
			List<String> names = matching(pattern);
			for (String name : names) {
				if (!client.deleteFile(name)) {
					fail("DeleteMatching " + name, null);
					return -1;
				}
			}
			return names.size();
		} catch (IOException e) {
			fail("DeleteMatching", e);
			return -1;
		}
	}

	public boolean Disconnect() {
		if (!client.isConnected()) {
			return false;
		}
		try {
			client.logout();
			client.disconnect();
			return true;
		} catch (IOException e) {
			return fail("Disconnect", e);
		}
	}

	public String lastErrorText() {
		return lastError;
	}

	private List<String> matching(String pattern) throws IOException {
		Pattern glob = Pattern.compile(("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q"));
		List<String> found = new ArrayList<String>();
		String[] names = client.listNames();
		if (names == null) {
			throw new IOException("listing refused: " + client.getReplyString());
		}
		for (String name : names) {
			if (glob.matcher(name).matches()) {
				found.add(name);
			}
		}
		return found;
	}

	private boolean fail(String what, Exception e) {
		lastError = what + ": " + (e != null ? e.toString() : client.getReplyString());
		return false;
	}
}
