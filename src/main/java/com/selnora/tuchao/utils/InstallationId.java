/*
 * Returns one identifier per app installation. On the first call a random UUID is written to the
 * file INSTALLATION in the app files directory if that file is missing. The file is then read back
 * and cached in a static field for later calls. The method is synchronized, so creating and
 * caching happen on one thread at a time, and failures are rethrown as RuntimeException.
 */
package com.selnora.tuchao.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {

	private static String cachedId;

	synchronized public static String getInstallationId(Context context) {
		if (cachedId == null) {
			File installationFile = new File(context.getFilesDir(),
					"INSTALLATION");
			try {
				if (!installationFile.exists())
					writeNewId(installationFile);
				cachedId = readFile(installationFile);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return cachedId;
	}

	private static String readFile(File file) throws IOException {
		RandomAccessFile f = new RandomAccessFile(file, "r");
		// Reads the whole file and decodes it with the platform default charset.
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void writeNewId(File installationFile) throws IOException {
		FileOutputStream out = new FileOutputStream(installationFile);
		out.write(UUID.randomUUID().toString().getBytes());
		out.close();
	}
}
