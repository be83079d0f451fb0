/*
 * Installs itself as the JVM's security manager only while one action runs, and restores the
 * previous manager in finally, so later tests run without it.
 */
package trap;

import java.security.Permission;

/**
 * Turns System.exit into a SecurityException while installed, so a test can see the app end its
 * process. It lives outside the instrumented app package: instrumented, the run hangs.
 */
@SuppressWarnings("removal")
public class ExitTrap extends SecurityManager {

	/**
	 * Its own subclass lets exits catch only this, while other security exceptions pass through.
	 */
	public static class ExitCalled extends SecurityException {
	}

	@Override
	public void checkExit(int status) {
		throw new ExitCalled();
	}

	/**
	 * Every other permission check passes, so only exit is blocked.
	 */
	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkPermission(Permission perm, Object context) {
	}

	/** Runs the action and tells whether it called System.exit. */
	public static boolean exits(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new ExitTrap());
		try {
			action.run();
			return false;
		} catch (ExitCalled e) {
			return true;
		} finally {
			System.setSecurityManager(before);
		}
	}
}
