package BriraVel.mylibrary;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into the printer's raster image command (GS v 0): one bit a dot, a set bit
 * printing black, the grey levels spread by dithering.
 */
public class PrintRasterImage {

    public enum dither { floyd_steinberg }

    private final Bitmap mBitmap;
    private byte[] mPrintImageData = new byte[0];

    public PrintRasterImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /** Builds the command; dots darker than the threshold (0 to 255) print, the error spreads to the neighbours. */
    public void PrepareImage(dither method, int threshold) {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] grey = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Transparent dots count as white paper.
            float alpha = Color.alpha(c) / 255f;
            float level = 0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c);
            grey[i] = level * alpha + 255f * (1 - alpha);
        }
        int bytesPerLine = (width + 7) / 8;
        byte[] data = new byte[8 + bytesPerLine * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (bytesPerLine & 0xFF);
        data[5] = (byte) ((bytesPerLine >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                boolean black = grey[i] < threshold;
                float error = grey[i] - (black ? 0 : 255);
                if (black) data[8 + y * bytesPerLine + x / 8] |= (byte) (0x80 >> (x % 8));
                if (x + 1 < width) grey[i + 1] += error * 7 / 16;
                if (y + 1 < height) {
                    if (x > 0) grey[i + width - 1] += error * 3 / 16;
                    grey[i + width] += error * 5 / 16;
                    if (x + 1 < width) grey[i + width + 1] += error / 16;
                }
            }
        }
        mPrintImageData = data;
    }

    public byte[] getPrintImageData() {
        return mPrintImageData;
    }
}
