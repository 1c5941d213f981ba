package com.branelia.fruit.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Part of the STAND-IN game server (see GameServer): little-endian readers and writers, in the
 * layouts of the client's util/BinaryIo: fixed-width UTF-16LE texts zero padded, variable texts as
 * i32 byte length (2 + text bytes, 0 for blank) then the text and a 00 00 terminator.
 */
final class Wire {
   private Wire() {
   }

   /** Builds a reply payload. */
   static final class Out {
      private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

      Out i8(int v) {
         bytes.write(v);
         return this;
      }

      Out i16(int v) {
         return i8(v).i8(v >> 8);
      }

      Out i32(int v) {
         return i16(v).i16(v >> 16);
      }

      Out i64(long v) {
         return i32((int) v).i32((int) (v >> 32));
      }

      /** A fixed field of size bytes; a too-long text is cut and its last two bytes zeroed. */
      Out str(String text, int size) {
         byte[] b = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_16LE);
         byte[] field = new byte[size];
         System.arraycopy(b, 0, field, 0, Math.min(b.length, size));
         if (b.length >= size) {
            field[size - 1] = 0;
            field[size - 2] = 0;
         }
         bytes.write(field, 0, size);
         return this;
      }

      Out vtext(String text) {
         if (text == null || text.length() == 0) {
            return i32(0);
         }
         byte[] b = text.getBytes(StandardCharsets.UTF_16LE);
         i32(b.length + 2);
         bytes.write(b, 0, b.length);
         return i16(0);
      }

      Out raw(byte[] b) {
         bytes.write(b, 0, b.length);
         return this;
      }

      int size() {
         return bytes.size();
      }

      byte[] toBytes() {
         return bytes.toByteArray();
      }
   }

   /** Reads a request body from its start. */
   static final class In {
      private final byte[] data;
      private int pos;

      In(byte[] data) {
         this.data = data;
      }

      int i8() {
         return pos < data.length ? data[pos++] : 0;
      }

      int i16() {
         return (short) ((i8() & 0xff) | (i8() << 8));
      }

      int i32() {
         return (i16() & 0xffff) | (i16() << 16);
      }

      long i64() {
         return (i32() & 0xffffffffL) | ((long) i32() << 32);
      }

      /** A fixed field: the text ends at the first 00 00 pair at an even offset. */
      String str(int size) {
         int start = pos;
         int end = Math.min(data.length, start + size);
         pos = start + size;
         int stop = start;
         while (stop + 1 < end && (data[stop] != 0 || data[stop + 1] != 0)) {
            stop += 2;
         }
         return new String(data, start, Math.max(0, stop - start), StandardCharsets.UTF_16LE);
      }

      String vtext() {
         int len = i32();
         return len <= 0 ? "" : str(len);
      }

      int left() {
         return data.length - pos;
      }
   }
}
