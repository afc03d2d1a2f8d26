/*
 * Two bitmap helpers: a left-right mirror built with a scaling matrix, and a snapshot of a view
 * drawn onto a new ARGB_8888 bitmap.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

public class BitmapUtils {

    /**
     * Returns a left-right mirrored copy.
     */
    public Bitmap flip(Bitmap source) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 sends column x to width - 1 - x, so in a 40-wide image column 5 lands on
        // 34.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Returns the view as it draws itself, at its own size.
     */
    public static Bitmap captureView(View view) {
        // createBitmap rejects a zero width or height, so the view must be laid out before it is
        // captured.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
