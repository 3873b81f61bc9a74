/*
 * Immutable title, version and release date of an app, built only within its package, as
 * JcUApp.init does.
 */
package jc.lib.lang.app;

import java.time.LocalDate;

public class JcApp {

	public final String			Title;
	public final JcAppVersion	Version;
	public final LocalDate		ReleaseDate;

	JcApp(String pTitle, JcAppVersion pVersion, LocalDate pReleaseDate) {
		this.Title = pTitle;
		this.Version = pVersion;
		this.ReleaseDate = pReleaseDate;
	}

}
