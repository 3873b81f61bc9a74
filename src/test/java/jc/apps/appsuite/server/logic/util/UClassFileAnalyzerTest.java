/*
 * Checks that UClassFileAnalyzer.loadData turns the JcAppInfo annotation of a single class file
 * into a JcApp.
 */
package jc.apps.appsuite.server.logic.util;

import static jc.apps.appsuite.server.logic.TestJars.classFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.ArrayList;

import jc.apps.appsuite.server.logic.TestJars;
import jc.lib.lang.app.JcApp;

import org.junit.jupiter.api.Test;

class UClassFileAnalyzerTest {

	@Test
	void loadDataReadsTheAppOfAnAnnotatedClassOnly() throws Exception {
		final ArrayList<JcApp> apps = UClassFileAnalyzer.loadData(new PseudoClassLoader(classFile(TestJars.AppV2.class)));
		assertEquals(1, apps.size());
		assertEquals("Test App", apps.get(0).Title);
		assertEquals("2.1.3-PROOF_OF_CONCEPT", apps.get(0).Version.toString());
		// The date comes from the annotation's three integer elements fRelYr, gRelMth and hRelDy.
		assertEquals(LocalDate.of(2025, 1, 31), apps.get(0).ReleaseDate);

		// The two empty results differ: another run-time annotation gives an empty list, and no
		// annotation at all gives null.
		assertTrue(UClassFileAnalyzer.loadData(new PseudoClassLoader(classFile(TestJars.OtherAnnotationOnly.class))).isEmpty());
		assertNull(UClassFileAnalyzer.loadData(new PseudoClassLoader(classFile(TestJars.Plain.class))));
	}

}
