package jc.lib.lang;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class JcUFileIO {

	public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

	public static String readString(File pFile) throws IOException {
		return Files.readString(pFile.toPath(), DEFAULT_CHARSET);
	}

	/**
	 * Replaces the file's content.
	 */
	public static void writeString(String pText, File pFile) throws IOException {
		Files.writeString(pFile.toPath(), pText, DEFAULT_CHARSET);
	}

	/**
	 * The path may lie in any file system, for example inside a jar opened with JcUPath.openZipFileSystem.
	 */
	public static ByteBuffer readBytes_ByteBuffer(Path pFile) throws IOException {
		return ByteBuffer.wrap(Files.readAllBytes(pFile));
	}

}
