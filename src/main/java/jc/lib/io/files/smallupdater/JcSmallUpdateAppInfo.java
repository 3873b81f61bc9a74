package jc.lib.io.files.smallupdater;

import java.io.File;
import java.time.LocalDate;
import java.util.HashMap;

import jc.lib.lang.app.JcAppVersion;
import jc.lib.lang.string.JcUString;

/**
 * One app found in a jar. toString gives one line, its fields separated by tabs, that
 * loadAllFromText reads back.
 */
public class JcSmallUpdateAppInfo {

	public final String			Title;
	public final JcAppVersion	Version;
	public final LocalDate		ReleaseDate;
	public final File			JarFile;

	public JcSmallUpdateAppInfo(String pTitle, JcAppVersion pVersion, LocalDate pReleaseDate, File pJarFile) {
		this.Title = pTitle;
		this.Version = pVersion;
		this.ReleaseDate = pReleaseDate;
		this.JarFile = pJarFile;
	}

	/**
	 * Keyed by Title; of two lines with the same title the later one is kept.
	 */
	public static HashMap<String, JcSmallUpdateAppInfo> loadAllFromText(String pText) {
		final HashMap<String, JcSmallUpdateAppInfo> ret = new HashMap<>();
		for (final String line : JcUString.toLines(pText, true, true)) {
			final String[] parts = line.split("\t");
			final JcSmallUpdateAppInfo info = new JcSmallUpdateAppInfo(parts[0], JcAppVersion.parse(parts[1]), LocalDate.parse(parts[2]), new File(parts[3]));
			ret.put(info.Title, info);
		}
		return ret;
	}

	@Override
	public String toString() { return this.Title + "\t" + this.Version + "\t" + this.ReleaseDate + "\t" + this.JarFile.getName(); }

}
