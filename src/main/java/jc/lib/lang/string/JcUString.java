/*
 * Splits text into lines at LF or CRLF line ends.
 */
package jc.lib.lang.string;

import java.util.ArrayList;

public class JcUString {

	public static String[] toLines(String pText) {
		return pText.split("\r?\n");
	}

	public static String[] toLines(String pText, boolean pTrimLines, boolean pSkipEmptyLines) {
		final ArrayList<String> ret = new ArrayList<>();
		for (final String line : toLines(pText)) {
			final String l = pTrimLines ? line.trim() : line;
			// Trimming runs before the empty check, so with both flags set a line of only spaces
			// is dropped.
			if (!pSkipEmptyLines || !l.isEmpty())
				ret.add(l);
		}
		return ret.toArray(new String[0]);
	}

}
