// Stand-in for ImageViewEx's Converters (the library is not served).
package net.frakbot.imageviewex;

import java.io.IOException;
import java.io.InputStream;

public class Converters {

	/** Reads up to size bytes and closes the stream; null if it can't be read. */
	public static byte[] inputStreamToByteArray(InputStream is, int size) {
		try (InputStream in = is) {
			return in.readNBytes(size);
		} catch (IOException e) {
			return null;
		}
	}
}
