/*
 * Source of asset overrides that MainActivity asks in order; a null stream moves on to the next
 * source.
 */
package com.selbezo.pesdkb.mcpelauncher;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Files that override the game's own assets.
 */
public interface TexturePack {
	/** The stream of that file, or null when the pack does not have it. */
	InputStream getInputStream(String fileName) throws IOException;

	List<String> listFiles() throws IOException;
}
