/*
 * Runs a byte array through native scrambling: the bytes go into a direct buffer that native code
 * can address, then are read back at the same length and decoded as UTF-8 into a Reader.
 */
package com.selbezo.pesdkb.mcpelauncher;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class Scrambler {
	public static native void nativeScramble(ByteBuffer bb,MpepInfo info);
	public static Reader scramble(byte[] adata,MpepInfo mpep)throws IOException
	{
		ByteBuffer bb= ByteBuffer.allocateDirect(adata.length);
		bb.put(adata);
		bb.rewind();
		nativeScramble(bb,mpep);
		byte[] adata2=new byte[adata.length];
		bb.get(adata2);
		return new StringReader(new String(adata2,Charset.forName("UTF-8")));
	}
}
