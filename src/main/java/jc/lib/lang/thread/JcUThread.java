package jc.lib.lang.thread;

public class JcUThread {

	/**
	 * Starts a daemon thread named after pOwner that runs pRunnable.
	 */
	public static void startDaemonThread(Class<?> pOwner, Runnable pRunnable) {
		final Thread thread = new Thread(pRunnable, pOwner.getSimpleName());
		thread.setDaemon(true);
		thread.start();
	}

}
