/*
 * Tests AppList in two ways. A scan started by the one-argument constructor must reach a listener
 * added afterwards. On a list built with false, each scanFiles call must fire the update event
 * once, and only when the list changes. Jars without an app add nothing, and an app replaces the
 * one with the same title.
 */
package jc.apps.appsuite.server.logic;

import static jc.apps.appsuite.server.logic.TestJars.packJar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import jc.lib.io.files.smallupdater.JcSmallUpdateAppInfo;
import jc.lib.lang.JcUPath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppListTest {

	@Test
	void backgroundScanReachesTheListener(@TempDir File pDir) throws Exception {
		packJar(new File(pDir, "A.jar"), TestJars.AppV1.class);
		final CountDownLatch updated = new CountDownLatch(1);
		// The scan starts in the constructor; it registers its app only once the listener is added.
		final CompletableFuture<Void> listenerAdded = new CompletableFuture<>();
		final AppList appList = new AppList(pDir.toPath()) {
			@Override
			public void registerApp(JcSmallUpdateAppInfo pAppInfo) {
				// Holds the scanning thread here until the test has added its listener, so the
				// update event cannot fire before anyone listens.
				listenerAdded.join();
				super.registerApp(pAppInfo);
			}
		};
		appList.EVENT_APPLIST_UPDATED.addListener(pSender -> updated.countDown());
		// Releases the blocked registerApp; await then waits up to ten seconds for the event.
		listenerAdded.complete(null);
		assertTrue(updated.await(10, TimeUnit.SECONDS));
		final JcSmallUpdateAppInfo app = appList.getAllAppInfos().iterator().next();
		// AppV1's annotation in JcSmallUpdateAppInfo's tab-separated form, with only the jar's
		// file name.
		assertEquals("Test App\t1.0.0-PROOF_OF_CONCEPT\t2024-02-29\tA.jar", app.toString());
	}

	@Test
	void scanFilesFiresOnceAndALaterAppReplacesTheSameTitle(@TempDir File pDir) throws Exception {
		final File jarA = packJar(new File(pDir, "A.jar"), TestJars.AppV1.class);
		// an unreadable class that stands before the app in the jar
		try (FileSystem jar = JcUPath.openZipFileSystem(jarA.toPath())) {
			// Writes bytes that are no class file; the zip file system writes the entry into the
			// jar when the try block closes it.
			Files.write(jar.getPath("/A.class"), new byte[] { 1, 2, 3 });
		}
		final File jarB = packJar(new File(pDir, "B.jar"), TestJars.OtherApp.class);
		final File jarV2 = packJar(new File(pDir, "V2.jar"), TestJars.AppV2.class);
		final File plain = packJar(new File(pDir, "Plain.jar"), TestJars.Plain.class);
		final AppList appList = new AppList(pDir.toPath(), false);
		final AtomicInteger events = new AtomicInteger();
		appList.EVENT_APPLIST_UPDATED.addListener(pSender -> events.incrementAndGet());

		// A.jar and B.jar give two titles and Plain.jar none, yet the whole call counts as one
		// event.
		appList.scanFiles(List.of(jarA.toPath(), jarB.toPath(), plain.toPath()));
		assertEquals(1, events.get());
		assertEquals(2, appList.getAllAppInfos().size());

		// A scan that adds nothing fires no event, so the count stays at 1.
		appList.scanFiles(List.of(plain.toPath()));
		assertEquals(1, events.get());

		// V2.jar has the title of A.jar's app, so 2.1.3 replaces 1.0.0 and two entries remain.
		// Sorting the versions keeps the check independent of map order.
		appList.scanFiles(List.of(jarV2.toPath()));
		assertEquals(2, events.get());
		assertEquals("[0.9.1-PROOF_OF_CONCEPT, 2.1.3-PROOF_OF_CONCEPT]", appList.getAllAppInfos().stream().map(pApp -> pApp.Version.toString()).sorted().toList().toString());
	}

}
