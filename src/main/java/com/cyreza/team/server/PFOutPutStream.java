/*
 * Static encoders into big-endian bytes, where strings and byte arrays carry a 4-byte length
 * prefix, each returning a fresh array.
 */
package com.cyreza.team.server;

import com.cyreza.team.log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PFOutPutStream {

	/**
	 * Most significant byte first: 258 gives 00 00 01 02, and -1 gives FF FF FF FF.
	 */
	public static byte[] writeInt32(int value) {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		buf.write((byte) ((value >>> 24) & 0xFF));
		buf.write((byte) ((value >>> 16) & 0xFF));
		buf.write((byte) ((value >>> 8) & 0xFF));
		buf.write((byte) (value & 0xFF));
		return buf.toByteArray();
	}

	public static byte[] writeShort(short value) {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		buf.write((byte) ((value >>> 8) & 0xFF));
		buf.write((byte) (value & 0xFF));
		return buf.toByteArray();
	}

	public static byte[] writeByte(byte value) {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		buf.write(value & 0xFF);
		return buf.toByteArray();
	}

	/**
	 * The prefix counts UTF-8 bytes, not characters: "é" gives 00 00 00 02 C3 A9. Null is written
	 * as length 0.
	 */
	public static byte[] writeString(String value) {
		if (value == null)
			value = "";
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			byte[] bytes = value.getBytes("UTF-8");
			buf.write(writeInt32(bytes.length));
			buf.write(bytes);
		} catch (IOException e) {
		}
		return buf.toByteArray();
	}
	
	
	
	/**
	 * Null becomes an empty array, so only the prefix 00 00 00 00 is written. If OutOfMemoryError
	 * is thrown, null is returned.
	 */
	public static byte[] writeByteStream(byte[] value) {
		if (value == null)
			value = "".getBytes();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] bs = null;
		try {
			buf.write(writeInt32(value.length));
			buf.write(value);
			// Logs the array's identity string, not its contents.
			Logs.d("-=-=-=-=-=-write byt[]", value+"");
			bs = buf.toByteArray();
		} catch (IOException e) {
			
		}catch (OutOfMemoryError e) {
			
		}
		return bs;
	}
	

}
