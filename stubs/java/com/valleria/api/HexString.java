// Stand-in for the printer maker's hex helper (com.valleria.api.HexString), used by Printer_GEN and Printer_ESC: bytes to and from upper-case hex digits.
package com.valleria.api;

public final class HexString {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexString() {
    }

    public static String bufferToHex(byte[] buffer) {
        return buffer == null ? "" : bufferToHex(buffer, 0, buffer.length);
    }

    /** Two digits per byte, no separators, e.g. {0x8A, 0x04} gives "8A04". */
    public static String bufferToHex(byte[] buffer, int offset, int length) {
        if (buffer == null) return "";
        StringBuilder hex = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length && i < buffer.length; i++) {
            hex.append(DIGITS[(buffer[i] >> 4) & 0x0F]).append(DIGITS[buffer[i] & 0x0F]);
        }
        return hex.toString();
    }

    /** The bytes of a text of hex digit pairs; "8AC4" gives {0x8A, 0xC4}. */
    public static byte[] hexToBuffer(String hex) {
        byte[] buffer = new byte[hex.length() / 2];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return buffer;
    }

    /** The hex digits of the text's bytes. */
    public static String stringToHex(String text) {
        return bufferToHex(text.getBytes());
    }
}
