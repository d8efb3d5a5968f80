package com.cynenex.androidgames.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class is responsible for obtaining the assets and internal storage needed by the
 * game engine.
 *
 */
public interface FileIO {
	/**
	 * Reads a bundled asset. Files in internal storage go through readFile and writeFile instead.
	 */
	InputStream readAsset(String fileName) throws IOException;

	InputStream readFile(String fileName) throws IOException;

	OutputStream writeFile(String fileName) throws IOException;
}
