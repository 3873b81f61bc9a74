/*
 * Reads the test class files with JcUClassFileAnalyzer, then checks the decoded class and method
 * access flags and the app that loadData finds.
 */
package org.jd.core.v1;

import static jc.apps.appsuite.server.logic.TestJars.classFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import jc.apps.appsuite.server.logic.TestJars;

import org.jd.core.v1.JcEAccessFlags.ClassAccessFlags;
import org.jd.core.v1.JcEAccessFlags.MethodAccessFlags;
import org.jd.core.v1.model.classfile.ClassFile;
import org.jd.core.v1.model.classfile.Method;
import org.junit.jupiter.api.Test;

class JcUClassFileAnalyzerTest {

	@Test
	void accessFlagsOfAClassReadFromDisk() throws Exception {
		final ClassFile classFile = JcUClassFileAnalyzer.getClassInfo(classFile(TestJars.AppV1.class).toFile());
		// A nested public static class carries ACC_PUBLIC and ACC_SUPER in its class file; static
		// lives elsewhere. codeMatches fails once a set flag is left out.
		assertTrue(ClassAccessFlags.codeMatches(classFile.getAccessFlags(), ClassAccessFlags.ACC_PUBLIC, ClassAccessFlags.ACC_SUPER));
		assertFalse(ClassAccessFlags.codeMatches(classFile.getAccessFlags(), ClassAccessFlags.ACC_PUBLIC));

		int runFlags = 0;
		for (final Method method : classFile.getMethods())
			if (method.getName().equals("run"))
				runFlags = method.getAccessFlags();
		// 0x0200 has no meaning among method flags, so OR-ing it in shows that getAccessFlags
		// ignores unknown bits. A varargs method also sets ACC_VARARGS.
		assertEquals(List.of(MethodAccessFlags.ACC_PUBLIC, MethodAccessFlags.ACC_STATIC, MethodAccessFlags.ACC_VARARGS), MethodAccessFlags.getAccessFlags(runFlags | 0x0200));
	}

	@Test
	void loadDataReadsTheAppOfAClassFile() throws Exception {
		// The pseudo class loader wraps one class file, whose app becomes the first entry of the
		// list.
		assertEquals("Other App", JcUClassFileAnalyzer.loadData(new JcPseudoClassLoader(classFile(TestJars.OtherApp.class))).get(0).Title);
	}

}
