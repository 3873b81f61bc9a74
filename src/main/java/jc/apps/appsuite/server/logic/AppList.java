/*
 * Keeps an in-memory registry of app descriptions found in the .jar files of one directory, keyed
 * by title. Each jar is opened as a zip file system, each .class entry in it goes to a class-file
 * analyzer, and each description it returns is registered, replacing any earlier entry with the
 * same title. Scanning runs either on a daemon thread started by the constructor or on calls from
 * the caller. A caller can scan the whole directory, optionally skipping jars whose size and
 * modification time match a recorded check, or scan a given set of files. EVENT_APPLIST_UPDATED
 * fires after scans that registered something.
 */
package jc.apps.appsuite.server.logic;

import java.io.File;
import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileSystem;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import jc.apps.appsuite.server.logic.applistwriter.PreviousCheck;
import jc.apps.appsuite.server.logic.util.PseudoClassLoader;
import jc.apps.appsuite.server.logic.util.UClassFileAnalyzer;
import jc.lib.io.files.smallupdater.JcSmallUpdateAppInfo;
import jc.lib.io.textencoded.javamanifest.JcUJavaManifest;
import jc.lib.lang.JcUPath;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.thread.JcUThread;
import jc.lib.lang.thread.event.JcEvent;
import jc.lib.lang.variable.JcVariable;

import org.jd.core.v1.api.loader.Loader;
import org.jd.core.v1.api.loader.LoaderException;

@SuppressWarnings("static-method")
public class AppList {

	/**
	 * scanFile fires this once for each jar that registered at least one app, while scanFiles
	 * fires it once for the whole batch.
	 */
	public final JcEvent<AppList> EVENT_APPLIST_UPDATED = new JcEvent<>();

	/**
	 * A concurrent map lets the constructor's daemon scan thread register entries while other
	 * threads read them through getAllAppInfos.
	 */
	private final ConcurrentHashMap<String, JcSmallUpdateAppInfo> mTitle2App = new ConcurrentHashMap<>();

	private final Path	mAppsDir;

	///////////////////////////////////////////////////////////////////////////

	public AppList(Path pAppsDir) { this(pAppsDir, true); }

	/**
	 * Passing false lets the caller run scans itself. Passing true starts a full scan with no
	 * previous checks on a daemon thread, which does not keep the JVM alive.
	 */
	public AppList(Path pAppsDir, boolean pStartScanThread) {
		mAppsDir = pAppsDir;
		if (pStartScanThread) {
			JcUThread.startDaemonThread(this.getClass(), () -> scanAllFiles(null));
		}
	}

	public void scanAllFiles(TreeMap<String, PreviousCheck> pPreviousFileChecks) {
		final File dirFiles[] = this.mAppsDir.toFile().listFiles();
		// Sorting by lower-cased name gives a fixed scan order, so when two jars report the same
		// title the one sorting later wins.
		Arrays.sort(dirFiles, (p, q) -> p.getName().toLowerCase().compareTo(q.getName().toLowerCase()));
		for (final File file : dirFiles)
			if (file.getName().endsWith(".jar"))
				if (pPreviousFileChecks != null) {
					final PreviousCheck previousCheck = pPreviousFileChecks.get(file.getName());
					// A jar counts as unchanged only if both its modification time and its size
					// match. Otherwise it is rescanned and its record is replaced by a fresh one.
					if (previousCheck != null && previousCheck.FileLastModifiedMs == file.lastModified() && previousCheck.FileSize == file.length())
						System.out.println("	Skipping file:	" + file.getName() + ", no changes detected.");
					else {
						// This goes through scanFile with signaling on, so each changed jar that
						// yields apps fires its own update event.
						this.scanFile(file);
						final PreviousCheck pc = new PreviousCheck(file);
						pPreviousFileChecks.put(pc.FileName, pc);
					}
				} else
					this.scanFile(file);
		System.out.println("Done.");
	}

	public void scanFile(File pJarFile) { this.scanFile_(pJarFile, true); }

	public void scanFiles(Collection<Path> pAppFiles) {
		if (pAppFiles == null)
			return;
		if (pAppFiles.size() < 1)
			return;
		System.out.println("AppList scanning files");
		for (final Path path : pAppFiles)
			System.out.println("	" + path);
		boolean updated = false;
		for (final Path appFile : pAppFiles)
			updated |= this.scanFile_(appFile.toFile(), false);
		if (updated)
			this.EVENT_APPLIST_UPDATED.trigger(this);
	}

	/**
	 * Returns true when at least one app was registered from the jar. A name not ending in .jar
	 * returns false without the jar being opened.
	 */
	private boolean scanFile_(File pJarFile, boolean pEnableSignaling) {
		if (!pJarFile.getName().endsWith(".jar"))
			return false;//TODO: iwann auch einzelne .class erlauben?
		System.out.println("	Checking file:	" + pJarFile);
		// A mutable holder is used because the lambda below can only capture effectively final
		// locals.
		final JcVariable updatedList = new JcVariable(false);
		try (final FileSystem lFileSystem = JcUPath.openZipFileSystem(pJarFile.toPath())) {
			for (final Path root : lFileSystem.getRootDirectories()) {
				JcUPath.iterateDirectory_recursive(root, (pPath, pFileAttributes) -> {
					if (!JcUPath.endsWith(pPath, ".class"))
						return;
					try {
						final Loader loader = new PseudoClassLoader(pPath);
						final ArrayList<JcSmallUpdateAppInfo> appInfos = UClassFileAnalyzer.loadData2(loader, pJarFile);
						if (appInfos != null && appInfos.size() >= 1) {
							for (final JcSmallUpdateAppInfo appInfo : appInfos) {
								this.registerApp(appInfo);
								updatedList.set(true);
							}
						}
					} catch (final Exception pEx) {//TODO: fehler anzeigen!!!
						// A failure in one class is logged, and iteration carries on with the next
						// entry of the same jar.
						System.err.println("Error");
						System.err.println("	in .jar file:	" + pJarFile);
						System.err.println("	in .class file:	" + pPath);
						pEx.printStackTrace();
					}
				});
			}
		} catch (final AccessDeniedException pEx) {
		} catch (final Exception pEx) {
			System.err.println("LoErr:");
			pEx.printStackTrace();
		}finally {
			// Because this runs in finally, apps registered before a failure in the jar still fire
			// the event.
			if(pEnableSignaling && updatedList.getBool())
				this.EVENT_APPLIST_UPDATED.trigger(this);
		}
		return updatedList.getBool();
	}

	/**
	 * Turns each main-class entry into a resource path, for example "Main-Class: a.b.Main" becomes
	 * "/a/b/Main.class". A manifest that holds both keys gives two entries.
	 */
	private static ArrayList<String> readManifestFile(Path pManifestFile) throws IOException, LoaderException {
		final String[] FIND_ALL = { "Rsrc-Main-Class:", "Main-Class:" };
		final PseudoClassLoader cl = new PseudoClassLoader(pManifestFile);
		final byte[] data = cl.load(null);
		final String text = JcUJavaManifest.manifest2String(new String(data));
		final String[] lines = JcUString.toLines(text);
		final ArrayList<String> ret = new ArrayList<>(2);
		for (final String line : lines)
			for (final String find : FIND_ALL)
				if (line.startsWith(find)) {
					String name = line.substring(find.length()).trim();
					name = "/" + name.replace(".", "/") + ".class";
					ret.add(name);
				}
		return ret;
	}

	public void registerApp(JcSmallUpdateAppInfo pAppInfo) {
		System.out.println("		AppList.registerApp(" + pAppInfo + ")");
		// A later registration with the same title replaces the earlier entry.
		this.mTitle2App.put(pAppInfo.Title, pAppInfo);
	}

	/**
	 * This is the map's live values view, so it shows later registrations instead of being a
	 * snapshot.
	 */
	public Collection<JcSmallUpdateAppInfo> getAllAppInfos() { return this.mTitle2App.values(); }

}
