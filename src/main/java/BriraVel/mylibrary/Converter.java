package BriraVel.mylibrary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws text into a bitmap, so that it can be printed as an image.
 */
public class Converter {

    /** One line of text in the given size, colour and typeface on white, with padding on every side. */
    public Bitmap textAsBitmap(String text, float textSize, int padding, int textColor, Typeface typeface) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        float baseline = -paint.ascent();
        int width = (int) (paint.measureText(text) + 0.5f) + 2 * padding;
        int height = (int) (baseline + paint.descent() + 0.5f) + 2 * padding;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawText(text, padding, padding + baseline, paint);
        return bitmap;
    }
}
