/*
 * Records a jar's name, size and last-modified time so a later scan can tell whether the file
 * changed. Records are stored one per line as "name, size, mtime" in a text file inside the
 * scanned directory. load parses that file into a map keyed by name, and save rewrites the file
 * from such a map.
 */
package jc.apps.appsuite.server.logic.applistwriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import jc.lib.lang.JcUFileIO;
import jc.lib.lang.string.JcUString;

public class PreviousCheck {

	/**
	 * This name does not end in .jar, so the directory scan never treats it as an app.
	 */
	public static final String	FILE_NAME	= "JcAppVersions_checkdFiles.txt";
	public final String			FileName;
	public final long			FileSize;
	public final long			FileLastModifiedMs;

	public static File getFile(File pDirectory) { return new File(pDirectory, FILE_NAME); }

	public static TreeMap<String, PreviousCheck> load(File pDirectory) throws IOException {
		final TreeMap<String, PreviousCheck> ret = new TreeMap<>();
		final File file = PreviousCheck.getFile(pDirectory);
		// If the file is missing the map is empty, so every jar in the directory is scanned.
		if (!file.exists())
			return ret;
		final String text = JcUFileIO.readString(file);
		final String[] lines = JcUString.toLines(text, true, true);
		for (final String line : lines) {
			final PreviousCheck check = new PreviousCheck(line);
			ret.put(check.FileName, check);
		}
		return ret;
	}

	public static void save(Map<String, PreviousCheck> pChecks, File pDirectory) throws IOException {
		// FileOutputStream truncates the existing file, so records not in the map are dropped.
		// Lines are written in the map's iteration order, which is name-sorted for a TreeMap.
		try (FileOutputStream fos = new FileOutputStream(PreviousCheck.getFile(pDirectory))) {
			for (final PreviousCheck c : pChecks.values()) {
				fos.write((c.toString() + "\n").getBytes(JcUFileIO.DEFAULT_CHARSET));
			}
		}
	}

	/**
	 * Parses the toString format "name, size, mtime", e.g. "App.jar, 1024, 5000". Size and
	 * time are the last two fields, so the name may itself contain ", "; a non-numeric size
	 * or time makes parsing fail.
	 */
	public PreviousCheck(String pLine) {
		// For "App.jar, 1024, 5000": timeStart is 13, and the search for sizeStart starts at 12
		// and finds 7. So the name is substring(0,7), the size is chars 9 to 12 and the time
		// starts at 15.
		final int timeStart = pLine.lastIndexOf(", ");
		final int sizeStart = pLine.lastIndexOf(", ", timeStart - 1);
		this.FileName = pLine.substring(0, sizeStart);
		this.FileSize = Long.parseLong(pLine.substring(sizeStart + 2, timeStart));
		this.FileLastModifiedMs = Long.parseLong(pLine.substring(timeStart + 2));
	}

	public PreviousCheck(String pFileName, long pFileSize, long pFileLastModifiedMs) {
		super();
		this.FileName = pFileName;
		this.FileSize = pFileSize;
		this.FileLastModifiedMs = pFileLastModifiedMs;
	}

	/**
	 * The size and time are read when this runs, and AppList builds it right after scanning the
	 * jar.
	 */
	public PreviousCheck(File pFile) {
		super();
		this.FileName = pFile.getName();
		this.FileSize = pFile.length();
		this.FileLastModifiedMs = pFile.lastModified();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (this.FileName == null ? 0 : this.FileName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality compares only FileName, ignoring case. Size and time are not compared, and
		// hashCode also uses only the name.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		final PreviousCheck other = (PreviousCheck) obj;
		if (this.FileName == null) {
			if (other.FileName != null)
				return false;
		} else if (!this.FileName.toLowerCase().equals(other.FileName.toLowerCase()))
			return false;
		return true;
	}

	/**
	 * The String constructor parses this exact format back.
	 */
	@Override
	public String toString() { return this.FileName + ", " + this.FileSize + ", " + this.FileLastModifiedMs; }

}
