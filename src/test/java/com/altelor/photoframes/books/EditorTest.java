/*
 * Checks the photo editor end to end on generated photos: opening and sizing, EXIF rotation, the
 * effect gallery, brightness and saturation with their cancel buttons, flipping, and the blurred
 * background. Each test opens the editor through the base class and drives it with taps. It then
 * reads the editor's bitmaps and the shared preview bitmap.
 */
package com.altelor.photoframes.books;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class EditorTest extends EditorTestBase {

    @Test
    public void opensPhotoIntoPreview() throws Exception {
        open(photo(40, 30));
        assertEquals(40, editor.originalBitmap.getWidth());
        assertEquals(30, editor.originalBitmap.getHeight());
        // The preview is BitmapHolder's static bitmap, so assertSame proves the editor handed over
        // this very bitmap rather than a copy.
        assertSame(editor.originalBitmap, preview());
        assertSame(editor.previewView, editor.previewFrame.getChildAt(0));
    }

    @Test
    public void sampleSizeFollowsFileLength() throws Exception {
        // Bytes after the JPEG's end are not decoded; they only lengthen the file.
        int[][] lengthAndWidth = {{500000, 40}, {600000, 20}, {2515000, 10}};
        // Opened only to get an editor whose loadPhoto can be called directly on each padded file.
        open(photo(40, 30));
        for (int[] expected : lengthAndWidth) {
            File file = photo(40, 30);
            try (RandomAccessFile padded = new RandomAccessFile(file, "rw")) {
                padded.setLength(expected[0]);
            }
            assertEquals(expected[1], editor.loadPhoto(file.getPath()).getWidth());
        }
    }

    @Test
    public void exifRotationTurnsPhoto() throws Exception {
        File file = photo(40, 30);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        open(file);
        assertEquals(30, editor.originalBitmap.getWidth());
        assertEquals(40, editor.originalBitmap.getHeight());
        // A clockwise quarter turn maps original (x, y) to (29 - y, x), so (15, 5) comes from (5,
        // 14) in the red left half. A counterclockwise turn would land it in the checks instead.
        assertTrue(near(Color.RED, editor.originalBitmap.getPixel(15, 5)));
    }

    @Test
    public void greyFilterFromGallery() throws Exception {
        open(photo(40, 30));
        // Picks item 2 of the list that the effect button shows. (5, 15) lies in the red half,
        // where grey makes all three channels equal.
        go("effect", "2");
        int pixel = editor.currentBitmap.getPixel(5, 15);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
        assertSame(editor.currentBitmap, preview());
    }

    @Test
    public void brightnessRaisesAndCancelRestores() throws Exception {
        open(photo(40, 30));
        int before = editor.originalBitmap.getPixel(5, 15);
        go("brightness", "sb_bright=51");
        // Green is compared because the red half's red channel is already at 255 and would clamp,
        // while green near 0 shows the full 51.
        assertEquals(Color.green(before) + 51, Color.green(editor.originalBitmap.getPixel(5, 15)));
        go("cancel_bright");
        // Cancel must bring back the exact pixel, not a darkened copy of the brightened one.
        assertEquals(before, editor.originalBitmap.getPixel(5, 15));
    }

    @Test
    public void saturationGreysAndCancelRestores() throws Exception {
        open(photo(40, 30));
        go("saturation", "sb_saturation=0");
        int pixel = preview().getPixel(5, 15);
        // The tolerance of 1 allows for the rounding of the grey value.
        assertEquals(Color.red(pixel), Color.green(pixel), 1);
        assertEquals(Color.green(pixel), Color.blue(pixel), 1);
        go("cancel_saturation");
        // After cancel, the preview must hold the original's pixel again.
        assertEquals(editor.originalBitmap.getPixel(5, 15), preview().getPixel(5, 15));
    }

    @Test
    public void flipMirrorsPhoto() throws Exception {
        open(photo(40, 30));
        Bitmap before = editor.originalBitmap;
        go("flip");
        // These columns come from both halves, so red pixels must move to the right side.
        for (int x : new int[]{0, 5, 21, 34}) {
            assertEquals(before.getPixel(x, 12), editor.originalBitmap.getPixel(39 - x, 12));
        }
        assertSame(editor.originalBitmap, preview());
    }

    @Test
    public void blurredBackgroundIsSmoothed() throws Exception {
        open(photo(80, 60));
        go("blurBg");
        Bitmap background = ((BitmapDrawable) editor.previewFrame.getBackground()).getBitmap();
        // The photo's red, white and blue edges change green by up to 255 between neighbours. The
        // blurred background's largest step must stay under a quarter of the original's.
        assertTrue(roughness(background) * 4 < roughness(editor.originalBitmap));
    }

    /**
     * The largest step in green between two neighbouring pixels.
     */
    private static int roughness(Bitmap bitmap) {
        int most = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 1; x < bitmap.getWidth(); x++) {
                most = Math.max(most, Math.abs(Color.green(bitmap.getPixel(x, y)) - Color.green(bitmap.getPixel(x - 1, y))));
            }
        }
        return most;
    }
}
