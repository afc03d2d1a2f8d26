/*
 * Draws one bitmap, scaled to fit the view and centred with its aspect kept. The bitmap is static,
 * so a setBitmap call from anywhere changes what every instance shows at its next draw, and the
 * tests read that same field to learn what the preview holds.
 */
package com.altelor.photoframes.books;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The editor's preview: draws the current bitmap fitted into the view, centred, keeping its aspect.
 */
public class BitmapHolder extends View {

    /**
     * Static and shared by every instance, and the constructor replaces it as well.
     */
    private static Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BitmapHolder(Context context, Bitmap bitmap) {
        super(context);
        setBitmap(bitmap);
    }

    public static void setBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller of the two ratios makes the whole bitmap fit: a 40x30 bitmap in a 360x400
        // view takes min(9, 13.33) = 9, so it is drawn 360x270 with its top at (400 - 270) / 2 =
        // 65.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float width = bitmap.getWidth() * scale, height = bitmap.getHeight() * scale;
        float left = (getWidth() - width) / 2, top = (getHeight() - height) / 2;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), paint);
    }
}
