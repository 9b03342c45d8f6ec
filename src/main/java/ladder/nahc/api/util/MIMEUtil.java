/*
 * Detects a file's MIME type from its leading bytes.
 */
package ladder.nahc.api.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * MIME types read from a file's content, since pool files have no extension.
 */
public class MIMEUtil {

	/**
	 * The type that the file's first bytes tell, e.g. "image/gif", or null when unknown.
	 */
	public static String getMimeType(File file) throws IOException {
		// The buffered wrapper supplies mark and reset, which guessContentTypeFromStream needs to
		// peek at the header; try-with-resources closes the file either way.
		try (InputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
			return URLConnection.guessContentTypeFromStream(inputStream);
		}
	}
}
