package com.cyreza.team.server;

import java.nio.charset.Charset;

/**
 * Reads a reply in the order it was written by the PFOutPutStream format. Past the end of the
 * data an int reads as 0 and a string as "".
 */
public class PFInputStream {

	private byte[] data;
	private int pos;

	public PFInputStream(byte[] data) {
		this.data = data == null ? new byte[0] : data;
	}

	public int readInt32() {
		if (data.length - pos < 4) {
			pos = data.length;
			return 0;
		}
		int value = ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16)
				| ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
		pos += 4;
		return value;
	}

	/**
	 * An int32 byte length, then that many UTF-8 bytes.
	 */
	public String readString() {
		int len = readInt32();
		if (len == 0)
			return "";
		if (len < 0 || len > data.length - pos) {
			pos = data.length;
			return "";
		}
		String value = new String(data, pos, len, Charset.forName("UTF-8"));
		pos += len;
		return value;
	}
}
