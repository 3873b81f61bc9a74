package jc.apps.appsuite.server.logic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;

/**
 * Annotated classes for the tests, and jars packed from their class files.
 */
public class TestJars {

	@JcAppInfo(aTitle = "Test App", bVMjr = 1, cVMnr = 0, dVSec = 0, eVState = JcEAppReleaseState.PROOF_OF_CONCEPT, fRelYr = 2024, gRelMth = 2, hRelDy = 29)
	public static class AppV1 {
		public static void run(String... pArgs) { /* a public static varargs method for the access-flag tests */ }
	}

	@JcAppInfo(aTitle = "Test App", bVMjr = 2, cVMnr = 1, dVSec = 3, eVState = JcEAppReleaseState.PROOF_OF_CONCEPT, fRelYr = 2025, gRelMth = 1, hRelDy = 31)
	public static class AppV2 {/* same title, later version */}

	@JcAppInfo(aTitle = "Other App", bVMjr = 0, cVMnr = 9, dVSec = 1, eVState = JcEAppReleaseState.PROOF_OF_CONCEPT, fRelYr = 2023, gRelMth = 7, hRelDy = 19)
	public static class OtherApp {/* a second title */}

	@Deprecated
	public static class OtherAnnotationOnly {/* a run-time annotation that is no JcAppInfo */}

	public static class Plain {/* no annotation */}

	public static Path classFile(Class<?> pClass) throws URISyntaxException {
		return Path.of(pClass.getClassLoader().getResource(entryName(pClass)).toURI());
	}

	public static File packJar(File pJar, Class<?>... pClasses) throws IOException, URISyntaxException {
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(pJar))) {
			for (final Class<?> c : pClasses) {
				out.putNextEntry(new JarEntry(entryName(c)));
				Files.copy(classFile(c), out);
			}
		}
		return pJar;
	}

	private static String entryName(Class<?> pClass) { return pClass.getName().replace('.', '/') + ".class"; }

}
