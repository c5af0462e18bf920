/*
 * Decodes size bytes from offset as a little-endian int through commons-lang3 Conversion.
 */
package com.alrilin.rote.model.data;

import org.apache.commons.lang3.Conversion;

public class ByteUtils {

    public static int readLittleEndian(byte[] byteBuffer, int offset, int size) {
        return Conversion.byteArrayToInt(byteBuffer, offset, 0, 0, size);
    }

}
