/*
 * Converts numbers and UTF-16LE strings to and from byte arrays and streams. Multi-byte numbers
 * are little-endian except readShortBE. The stream writers reuse static scratch arrays, and they
 * print and swallow IOExceptions, so callers get no error signal.
 */
package com.branelia.fruit.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Helpers to read/write binary data into byte stream.
 * 
 */
public final class BinaryIo {
	private static final byte[] oneByte = new byte[1];
	private static final byte[] twoBytes = new byte[2];
	private static final byte[] fourBytes = new byte[4];
	private static final byte[] eightBytes = new byte[8];

	/**
	 * Null or whitespace-only text counts as 0; otherwise the encoded length plus 2 bytes, e.g.
	 * "ab" gives 4 + 2 = 6.
	 */
	public static int utf16ByteLength(String txt) {
		if (txt == null || txt.trim().length() == 0) {
			return 0;
		}
		try {
			return 2 + TextFormatter.toBytesWithoutBom(txt, "UTF-16LE").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return 258;
		}
	}

	/**
	 * Low byte first: 0x0102 puts 0x02 in buf[0] and 0x01 in buf[1]. Returns the 8 bytes written.
	 */
	public static int encodeLong(byte[] buf, long v) {
		buf[7] = (byte) (v >> 56);
		buf[6] = (byte) (v >> 48);
		buf[5] = (byte) (v >> 40);
		buf[4] = (byte) (v >> 32);
		buf[3] = (byte) (v >> 24);
		buf[2] = (byte) (v >> 16);
		buf[1] = (byte) (v >> 8);
		buf[0] = (byte) (v >> 0);
		return 8;
	}

	public static long combineInts(int high, int low) {
		long v = high;
		v <<= 32;
		// The mask stops a negative low word from sign-extending over the high bits; e.g. high 1
		// and low -1 give 0x1FFFFFFFF.
		v |= low & 0xffffffffL;
		return v;
	}

	/**
	 * Scans two bytes at a time until a 0x0000 pair or maxlen bytes; end is a byte count, and buf
	 * must hold at least start+end+2 bytes while scanning.
	 */
	public static String readUtf16String(byte[] buf, int start, int maxlen) {
		int end = 0;
		while (end < maxlen && (buf[start + end] != (byte) 0
				|| buf[start + end + 1] != (byte) 0)) {
			end += 2;
		}
		try {
			return new String(buf, start, end, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static short readShortLE(byte[] buf, int offset) {
		// The high byte needs no mask because the short cast drops the sign-extended bits, but the
		// low byte is masked so its sign cannot fill the upper byte.
		return (short) ((buf[offset + 1] << 8) | buf[offset + 0] & 0xff);
	}

	public static void writeByte(OutputStream os, byte v) {
		try {
			oneByte[0] = v;
			os.write(oneByte);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void writeInt(OutputStream os, int v) {
		fourBytes[3] = (byte) (v >> 24);
		fourBytes[2] = (byte) (v >> 16);
		fourBytes[1] = (byte) (v >> 8);
		fourBytes[0] = (byte) (v >> 0);
		try {
			os.write(fourBytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void writeLong(OutputStream os, long v) {
		encodeLong(eightBytes, v);
		try {
			os.write(eightBytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always writes exactly size bytes when size is positive. Longer text is cut and its last two
	 * bytes set to zero; shorter text is padded with zeros, e.g. "ab" with size 8 writes 4 text
	 * bytes and 4 zero bytes.
	 */
	public static void writeFixedString(OutputStream os, String txt, int size) {
		if (size == 0)
			return;
		if (txt == null) {
			txt = "";
		}
		try {
			byte[] buf = TextFormatter.toBytesWithoutBom(txt, "UTF-16LE");
			if (buf.length >= size) {
				buf[size - 2] = 0;
				buf[size - 1] = 0;
				os.write(buf, 0, size);
			} else {
				os.write(buf);
				buf = new byte[size - buf.length];
				buf[0] = 0;
				buf[1] = 0;
				os.write(buf);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void writeShort(OutputStream os, short v) {
		twoBytes[1] = (byte) (v >> 8);
		twoBytes[0] = (byte) (v >> 0);
		try {
			os.write(twoBytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static int readInt(byte[] buf, int offset) {
		// Masking each byte with 0xff stops sign extension from corrupting the higher bytes.
		return (buf[offset + 3] & 0xff) << 24 | ((buf[offset + 2] & 0xff) << 16)
				| ((buf[offset + 1] & 0xff) << 8) | (buf[offset + 0] & 0xff);
	}

	public static short readShortBE(byte[] buf, int offset) {
		return (short) (((buf[offset + 0] & 0xff) << 8) | buf[offset + 1] & 0xff);
	}

	public static long readLong(byte[] buf, int offset) {
		// 0xffL makes each shift happen in long arithmetic, because shifts of 32 or more on an int
		// would wrap.
		return (buf[offset + 7] & 0xffL) << 56 | ((buf[offset + 6] & 0xffL) << 48)
				| ((buf[offset + 5] & 0xffL) << 40)
				| ((buf[offset + 4] & 0xffL) << 32)
				| ((buf[offset + 3] & 0xffL) << 24)
				| ((buf[offset + 2] & 0xffL) << 16)
				| ((buf[offset + 1] & 0xffL) << 8) | (buf[offset + 0] & 0xffL);
	}
}
