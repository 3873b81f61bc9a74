package jc.lib.lang;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.function.BiConsumer;

public class JcUPath {

	/**
	 * The caller closes the returned file system. A file that is no zip throws.
	 */
	public static FileSystem openZipFileSystem(Path pZipFile) throws IOException {
		return FileSystems.newFileSystem(pZipFile);
	}

	/**
	 * Calls pCallback for every file below pRoot, sub-directories included.
	 */
	public static void iterateDirectory_recursive(Path pRoot, BiConsumer<Path, BasicFileAttributes> pCallback) throws IOException {
		Files.walkFileTree(pRoot, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult visitFile(Path pFile, BasicFileAttributes pAttributes) {
				pCallback.accept(pFile, pAttributes);
				return FileVisitResult.CONTINUE;
			}
		});
	}

	/**
	 * Unlike Path.endsWith, which compares whole name elements, this compares the text of the path.
	 */
	public static boolean endsWith(Path pPath, String pEnding) {
		return pPath.toString().endsWith(pEnding);
	}

}
