/*
 * Drives JcAppListWriter.main over a directory of jars. It checks the printed banner, the versions
 * file and the per-file check records, then reads both formats back directly. Over three runs, the
 * count of "Skipping file:" messages shows which jars are scanned again.
 */
package jc.apps.appsuite.server.logic.applistwriter;

import static jc.apps.appsuite.server.logic.TestJars.packJar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jc.apps.appsuite.server.logic.TestJars;
import jc.apps.appsuite.server.logic.util.VersionFileBuilder;
import jc.lib.io.files.smallupdater.JcSmallUpdateAppInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JcAppListWriterTest {

	private static final String	APP_V1		= "Test App\t1.0.0-PROOF_OF_CONCEPT\t2024-02-29\tA.jar";
	private static final String	OTHER_APP	= "Other App\t0.9.1-PROOF_OF_CONCEPT\t2023-07-19\tB.jar";

	private static String run(File pDir) throws Exception {
		// main prints to System.out, so output goes to a UTF-8 buffer. The old stream is restored
		// in finally, even when main throws.
		final PrintStream out = System.out;
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			JcAppListWriter.main(new String[] { pDir.getPath() });
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	private static List<String> versionLines(File pDir) throws Exception {
		return Files.readAllLines(VersionFileBuilder.getTargetFile(pDir).toPath());
	}

	@Test
	void listsAppsSkipsUnchangedJarsAndReplacesAChangedOne(@TempDir File pDir) throws Exception {
		final File jarA = packJar(new File(pDir, "A.jar"), TestJars.AppV1.class);
		packJar(new File(pDir, "B.jar"), TestJars.OtherApp.class);
		packJar(new File(pDir, "Plain, no app.jar"), TestJars.Plain.class);
		// One file that is no zip and one that is no jar, to show which files get a check record.
		Files.writeString(new File(pDir, "Broken.jar").toPath(), "no zip");
		Files.writeString(new File(pDir, "notes.txt").toPath(), "no jar");

		final String first = run(pDir);
		assertTrue(first.startsWith("JC AppList Writer 0.2.3"), first);
		assertEquals(List.of(OTHER_APP, APP_V1), versionLines(pDir));
		// Every .jar gets a record, including the broken one and the one without an app, but
		// notes.txt does not. The TreeMap keys come out in name order.
		assertEquals(List.of("A.jar", "B.jar", "Broken.jar", "Plain, no app.jar"), List.copyOf(PreviousCheck.load(pDir).keySet()));

		final String second = run(pDir);
		// With limit -1 trailing empty parts stay, so parts minus one counts the marker even at
		// the text's end. All four jars are unchanged and skipped.
		assertEquals(4, second.split("Skipping file:", -1).length - 1, second);
		assertEquals(List.of(OTHER_APP, APP_V1), versionLines(pDir));

		packJar(jarA, TestJars.AppV2.class);
		// Moving the modification time ten seconds ahead makes A.jar differ from its record even
		// if repacking left the time unchanged.
		jarA.setLastModified(jarA.lastModified() + 10_000);
		final String third = run(pDir);
		// Only A.jar is read again, and its new app replaces the old line under the same title.
		assertEquals(3, third.split("Skipping file:", -1).length - 1, third);
		assertEquals(List.of(OTHER_APP, "Test App\t2.1.3-PROOF_OF_CONCEPT\t2025-01-31\tA.jar"), versionLines(pDir));
	}

	@Test
	void aVersionsLineIsReadBackByTitle() {
		// CRLF, an empty line and a trailing LF are mixed; empty lines are skipped, leaving two
		// apps.
		final Map<String, JcSmallUpdateAppInfo> apps = JcSmallUpdateAppInfo.loadAllFromText(OTHER_APP + "\r\n\n" + APP_V1 + "\n");
		assertEquals(2, apps.size());
		assertEquals(APP_V1, apps.get("Test App").toString());
		assertEquals(OTHER_APP, apps.get("Other App").toString());
	}

	@Test
	void checkLinesAreReadBackByFileName(@TempDir File pDir) throws Exception {
		// A directory without a check file gives an empty map.
		assertTrue(PreviousCheck.load(pDir).isEmpty());
		// Lines are trimmed and empty ones skipped; each record's toString gives its
		// comma-separated fields back.
		Files.writeString(PreviousCheck.getFile(pDir).toPath(), "  A.jar, 1024, 5000  \r\n\n B.jar, 7, 8\n");
		final TreeMap<String, PreviousCheck> checks = PreviousCheck.load(pDir);
		assertEquals("[A.jar, 1024, 5000, B.jar, 7, 8]", checks.values().toString());
	}

}
