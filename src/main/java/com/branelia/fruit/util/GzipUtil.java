/*
 * Unpacks a gzip payload that sits after a 4-byte prefix in a byte array and returns the
 * decompressed bytes.
 */
package com.branelia.fruit.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class GzipUtil {
    /**
     * src must hold at least 4 bytes. The prefix is skipped without being checked, and output is
     * gathered in 1024-byte reads.
     */
    public static byte[] decompress(byte[] src) throws IOException {
        GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(src,
                4, src.length - 4));
        int count;
        byte data[] = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((count = gis.read(data, 0, data.length)) != -1) {
            baos.write(data, 0, count);
        }
        byte[] dest = baos.toByteArray();
        baos.close();
        gis.close();
        return dest;
    }
}
