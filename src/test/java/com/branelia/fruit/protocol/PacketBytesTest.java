package com.branelia.fruit.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.branelia.fruit.util.BinaryIo;

import org.junit.Test;

/** The bytes of a request frame as the game server must read them. */
public final class PacketBytesTest {

    @Test
    public void requestFrameIsHeaderThenLittleEndianBodyWithFixedWidthText() {
        byte[] frame = new IntStringRequest(0x01020304, "ab").toBytes();

        assertEquals(6 + 30, frame.length);
        // header: body length 30, then opcode 104, both little-endian
        assertArrayEquals(new byte[] {30, 0, 0, 0, 104, 0}, slice(frame, 0, 6));
        assertEquals(30, BinaryIo.readInt(frame, 0));
        assertEquals(104, BinaryIo.readShortLE(frame, 4));
        // body: the id little-endian, then the name as UTF-16LE padded with zeros to 26 bytes
        assertArrayEquals(new byte[] {4, 3, 2, 1}, slice(frame, 6, 10));
        assertArrayEquals(new byte[] {'a', 0, 'b', 0, 0, 0}, slice(frame, 10, 16));
        assertEquals("ab", BinaryIo.readUtf16String(frame, 10, 26));
    }

    @Test
    public void textLongerThanItsFieldIsCutAndStillTerminated() {
        byte[] frame = new IntStringRequest(1, "abcdefghijklmnopqrstuvwxyz").toBytes();

        assertEquals(6 + 30, frame.length);
        assertEquals(0, frame[frame.length - 2]);
        assertEquals(0, frame[frame.length - 1]);
        assertEquals("abcdefghijkl", BinaryIo.readUtf16String(frame, 10, 26));
    }

    private static byte[] slice(byte[] b, int from, int to) {
        byte[] out = new byte[to - from];
        System.arraycopy(b, from, out, 0, out.length);
        return out;
    }
}
