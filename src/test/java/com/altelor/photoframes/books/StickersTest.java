/*
 * Drives the editor's sticker screen and checks what it draws: addSun opens a 40 by 30 photo, goes
 * to the sticker list, picks its entry "1" and returns the StickerView. Each test then compares
 * pixels of a captured view, or of the saved file, with the sun's and the flip icon's colours.
 */
package com.altelor.photoframes.books;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.d_2;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import util.BitmapUtils;

public class StickersTest extends EditorTestBase {
    /**
     * The colours of stickers/sun.png and of the flip icon.
     */
    static final int SUN = Color.rgb(250, 200, 20), FLIP = Color.rgb(40, 170, 70);

    /**
     * Opens the editor and picks the sun (96 pixels square) on the sticker screen.
     */
    private StickerView addSun() throws Exception {
        open(photo(40, 30));
        go("emoji_smily");
        // Pins the list order so that entry "1", counted from zero, is stickers/sun.png; the pixel
        // checks below rely on that pick.
        assertEquals(Arrays.asList("stickers/square.png", "stickers/sun.png", "stickers/triangle.png"), ((SmileyActivity) top()).paths);
        go("1");
        return stickers();
    }

    @Test
    public void pickedStickerIsAddedAndDrawn() throws Exception {
        StickerView view = addSun();
        assertTrue(view.getCurrentSticker() instanceof d_2);
        assertEquals(SUN, BitmapUtils.captureView(view).getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }

    @Test
    public void deleteIconRemovesSticker() throws Exception {
        StickerView view = addSun();
        // 48 is half the sun's 96 pixels, so with the sun centred this is its top-left corner; in
        // a 400 by 300 view the tap lands at (152, 102).
        float x = view.getWidth() / 2f - 48, y = view.getHeight() / 2f - 48;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        }
        assertNull(view.getCurrentSticker());
        // Uses near rather than plain inequality, so once the sticker is removed the centre must
        // not even come close to the sun's colour.
        assertFalse(near(SUN, BitmapUtils.captureView(view).getPixel(view.getWidth() / 2, view.getHeight() / 2)));
    }

    @Test
    public void savedImageShowsStickerWithoutIcons() throws Exception {
        StickerView view = addSun();
        int x = view.getWidth() / 2 + 48, y = view.getHeight() / 2 - 48;
        assertEquals(FLIP, BitmapUtils.captureView(editor.galleryLayout).getPixel(x, y));
        go("save");
        Bitmap saved = BitmapFactory.decodeFile(Global.savedImagePath);
        assertTrue(near(SUN, saved.getPixel(view.getWidth() / 2, view.getHeight() / 2)));
        // The flip icon seen on screen at this corner must be absent from the saved file, while
        // the sun itself is still there.
        assertFalse(near(FLIP, saved.getPixel(x, y)));
    }
}
