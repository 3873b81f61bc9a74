/*
 * Builds JcApp values and makes a dialog title from the JcAppInfo annotation of the calling class.
 */
package jc.lib.lang.app;

import java.time.LocalDate;

public class JcUApp {

	public static JcApp init(String pTitle, JcAppVersion pVersion, LocalDate pReleaseDate) {
		return new JcApp(pTitle, pVersion, pReleaseDate);
	}

	/**
	 * Title and version from the @JcAppInfo of the calling class.
	 */
	public static String getDefaultDialogTitle() {
		// getCallerClass needs RETAIN_CLASS_REFERENCE. A caller without @JcAppInfo gets null here,
		// so the next line throws.
		final Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
		final JcAppInfo info = caller.getAnnotation(JcAppInfo.class);
		return info.aTitle() + " " + new JcAppVersion(info.bVMjr(), info.cVMnr(), info.dVSec(), info.eVState());
	}

}
