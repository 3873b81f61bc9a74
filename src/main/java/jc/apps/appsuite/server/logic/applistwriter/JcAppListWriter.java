/*
 * Command-line entry point that rebuilds the versions file for the directory of jars given as the
 * first argument. It seeds an AppList with the entries of the existing versions file. It then
 * rescans only jars whose size or modification time changed since the last run. Finally it writes
 * back the updated check records and the rebuilt versions file.
 */
package jc.apps.appsuite.server.logic.applistwriter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.TreeMap;

import jc.apps.appsuite.server.logic.AppList;
import jc.apps.appsuite.server.logic.util.VersionFileBuilder;
import jc.lib.io.files.smallupdater.JcSmallUpdateAppInfo;
import jc.lib.lang.JcUFileIO;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;

@JcAppInfo(aTitle = "JC AppList Writer", bVMjr = 0, cVMnr = 2, dVSec = 3, eVState = JcEAppReleaseState.PROOF_OF_CONCEPT, fRelYr = 2023, gRelMth = 7, hRelDy = 19)
public class JcAppListWriter {

	public static void main(String[] args) throws IOException {

		System.out.println(JcUApp.getDefaultDialogTitle());

		System.out.println("	java -jar JcAppListWriter.jar [directory]");

		final File dir = new File(args[0]).getAbsoluteFile();

		// With false no background thread starts, so the scan below runs synchronously in main.
		final AppList al = new AppList(dir.toPath(), false);

		System.out.println("Loading previous files infos...");
		final TreeMap<String, PreviousCheck> previousFileChecks = PreviousCheck.load(dir);

		// Vorhandene .versions-Datei laden, sonst gehen ggf. registrierte zusätzliche Apps verloren
		final File oldFile = VersionFileBuilder.getTargetFile(dir);
		// Jars skipped as unchanged add no entries of their own, so their apps come only from this
		// file. Jars that are rescanned then overwrite entries with the same title.
		if (oldFile.exists()) {
			final String text = JcUFileIO.readString(oldFile);
			final HashMap<String, JcSmallUpdateAppInfo> oldAppInfos = JcSmallUpdateAppInfo.loadAllFromText(text);
			for (final JcSmallUpdateAppInfo ai : oldAppInfos.values())
				al.registerApp(ai);
		}

		System.out.println("Started scanning...");
		al.scanAllFiles(previousFileChecks);
		System.out.println("Finished scanning.");

		System.out.println("Saving file checks");
		// At this point the map holds a fresh record for each rescanned jar, plus the loaded
		// records of jars that were skipped.
		PreviousCheck.save(previousFileChecks, dir);
		VersionFileBuilder.rebuildVersionsFile(al, dir);
	}

}
