/*
 * Shared setup for the editor tests: a stack of open screens with the last one on top, generated
 * JPEG or PNG photos, and helpers that open the editor and tap through it by way of Start.
 * Start.go pushes a newly started screen or pops a finished one, so screens must be the list those
 * calls update.
 */
package com.altelor.photoframes.books;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Opens the editor through the start's device part and taps through its screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class EditorTestBase {
    /**
     * Ordered bottom to top. open appends the editor, and Start.go appends or removes screens as
     * they start and finish.
     */
    final List<Activity> screens = new ArrayList<Activity>();
    PhotoEditorActivity editor;

    @Before
    public void freshTextSettings() {
        // A new app process starts with these; the test JVM keeps statics between tests.
        TextSettings.fontIndex = 0;
        TextSettings.textColor = Color.BLACK;
        TextSettings.textPattern = null;
    }

    /**
     * A photo: red left half, white and blue checks of 4 pixels on the right.
     */
    static File photo(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // In a 40-wide photo, x below 20 is red. At x 20..23 and y 0..3, (5 + 0) % 2 = 1
                // gives blue, and x 24 gives 6 % 2 = 0, which is white.
                bitmap.setPixel(x, y, x < width / 2 ? Color.RED : (x / 4 + y / 4) % 2 == 0 ? Color.WHITE : Color.BLUE);
            }
        }
        // The .jpg suffix makes write choose JPEG, so colours shift slightly and colour checks go
        // through near.
        return write(bitmap, File.createTempFile("photo", ".jpg"));
    }

    static File write(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps JPEG changes small, while PNG ignores the quality and stays exact.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    PhotoEditorActivity open(File photo) {
        editor = Start.open(photo.getPath());
        screens.add(editor);
        return editor;
    }

    void go(String... taps) throws Exception {
        // Each tap must find a view, or the test fails and names the tap.
        for (String tap : taps) assertTrue("tap " + tap, Start.go(screens, tap));
    }

    Activity top() {
        return screens.get(screens.size() - 1);
    }

    Bitmap preview() {
        // Reads BitmapHolder's private static bitmap, the one the preview draws.
        return (Bitmap) Start.field(BitmapHolder.class, "bitmap");
    }

    StickerView stickers() {
        return (StickerView) editor.findViewById(R.id.sticker_view_new);
    }

    /**
     * Each channel within 12 of the other colour's (JPEG moves colours a little).
     */
    static boolean near(int color, int other) {
        return Math.abs(Color.red(color) - Color.red(other)) <= 12 && Math.abs(Color.green(color) - Color.green(other)) <= 12
                && Math.abs(Color.blue(color) - Color.blue(other)) <= 12;
    }
}
