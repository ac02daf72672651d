// Stand-in for the printer maker's byte buffer (com.valleria.api.ByteBuffer), used by Printer_GEN and Printer_ESC: a growable byte array.
package com.valleria.api;

import java.io.ByteArrayOutputStream;

public class ByteBuffer {

    private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();

    public void appendByte(byte value) {
        mBytes.write(value);
    }

    public void appendBytes(byte[] values) {
        if (values != null) mBytes.write(values, 0, values.length);
    }

    /** Appends the first count bytes of values. */
    public void appendBytes(byte[] values, int count) {
        if (values != null) mBytes.write(values, 0, Math.min(count, values.length));
    }

    /** A copy of all bytes appended so far. */
    public byte[] getBuffer() {
        return mBytes.toByteArray();
    }
}
