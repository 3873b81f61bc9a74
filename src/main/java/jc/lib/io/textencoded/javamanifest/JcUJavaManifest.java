package jc.lib.io.textencoded.javamanifest;

public class JcUJavaManifest {

	/**
	 * Joins each continuation line, one that starts with a single space, to the line before.
	 */
	public static String manifest2String(String pManifestText) {
		return pManifestText.replaceAll("\r?\n ", "");
	}

}
