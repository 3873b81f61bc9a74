/*
 * Supplies jd-core with one class file's bytes, read whole when constructed, for any internal name
 * requested. load copies the buffer's remainder and advances its position.
 */
package org.jd.core.v1;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;

import jc.lib.lang.JcUFileIO;

import org.jd.core.v1.api.loader.Loader;
import org.jd.core.v1.api.loader.LoaderException;

public class JcPseudoClassLoader implements Loader {
	private final ByteBuffer mData;

	public JcPseudoClassLoader(Path pFile) throws IOException {
		mData = JcUFileIO.readBytes_ByteBuffer(pFile);
	}

	@Override
	public boolean canLoad(String pInternalName) {
		return true;
	}

	@Override
	public byte[] load(String pInternalName)  throws LoaderException{
		// The get moves the position to the limit, so a second call returns an empty array.
		final byte[] arr = new byte[this.mData.remaining()];
		this.mData.get(arr);
	    return arr;
	}
}
