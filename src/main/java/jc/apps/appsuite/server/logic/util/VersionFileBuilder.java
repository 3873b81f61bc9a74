/*
 * Writes every app info known to an AppList into JcAppVersions.txt in a given directory, one
 * toString line each. The lines are sorted and duplicates are dropped. It returns the written
 * file, or null if writing fails.
 */
package jc.apps.appsuite.server.logic.util;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.TreeSet;

import jc.apps.appsuite.server.logic.AppList;
import jc.lib.io.files.smallupdater.JcSmallUpdateAppInfo;
import jc.lib.lang.JcUFileIO;

public class VersionFileBuilder {

	public final static String FILE_NAME = "JcAppVersions.txt";
	
	public static File getTargetFile(File pDirectory) {
		return new File(pDirectory, FILE_NAME);
	}
	

	public static File rebuildVersionsFile(AppList pAppList, File pDirectory) {
		final Collection<JcSmallUpdateAppInfo> allAppInfos = pAppList.getAllAppInfos();
		
		// TreeSet orders lines by string comparison and keeps one copy of identical lines; each
		// line, the last included, ends with "\n".
		TreeSet<String> entries = new TreeSet<>();
		for(JcSmallUpdateAppInfo appInfo : allAppInfos) {
			entries.add(appInfo.toString());
		}
		
		StringBuilder sb = new StringBuilder();
		for(String entry : entries) {
			sb.append(entry+"\n");
		}
		
		try {
			File targetFile = getTargetFile(pDirectory);
			JcUFileIO.writeString(sb.toString(), targetFile);
			System.out.println("Versions file written: " + new Date());
			return targetFile;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
