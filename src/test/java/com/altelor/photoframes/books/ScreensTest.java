/*
 * Drives the editor's side screens and exits. It covers picking a frame, overlay or background
 * from album folders filled with one-colour PNGs, saving into the share screen, a second save, the
 * interstitial wait before saving, and the back dialog's two choices. It also sets and restores
 * Global's ad settings, which are statics shared with every other test.
 */
package com.altelor.photoframes.books;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import util.AdConfig;
import util.AdSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends EditorTestBase {

    @Test
    public void albumPickPutsFrameOnPhoto() throws Exception {
        // The hex names sort ff00ff00.png (green) before ffffff00.png (yellow), so item 1 below is
        // yellow.
        putImage(Global.framePath, Color.GREEN);
        putImage(Global.framePath, Color.YELLOW);
        open(photo(40, 30));
        go("frame");
        ViewAlbumActivity album = (ViewAlbumActivity) top();
        assertEquals(2, ((GridView) album.findViewById(R.id.grid)).getAdapter().getCount());
        // The album hands back the file path, and Start.go delivers it to the editor, which shows
        // that image as the frame.
        go("1");
        assertEquals(Color.YELLOW, ((BitmapDrawable) editor.framesImage.getBackground()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void overlayPickShowsOpacityBar() throws Exception {
        putImage(Global.overlayPath, Color.MAGENTA);
        open(photo(40, 30));
        // Picks the only overlay, then sets its bar to 7, which the test expects to give an alpha
        // of 0.7.
        go("overlay", "0", "sb_overlay=7");
        assertEquals(Color.MAGENTA, ((BitmapDrawable) editor.overlayImage.getBackground()).getBitmap().getPixel(0, 0));
        assertEquals(View.VISIBLE, editor.overlayTopBar.getVisibility());
        assertEquals(0.7f, editor.overlayImage.getAlpha(), 0.001f);
    }

    @Test
    public void backgroundPickGoesBehindPhoto() throws Exception {
        putImage(Global.backgroundPath, Color.CYAN);
        open(photo(40, 30));
        go("backgrounds", "0");
        assertEquals(Color.CYAN, ((BitmapDrawable) editor.previewFrame.getBackground()).getBitmap().getPixel(0, 0));
    }

    private static void putImage(String folder, int color) throws Exception {
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        // Named by the colour's hex value so the names differ and sort predictably. PNG keeps the
        // colour exact for getPixel.
        write(image, new File(folder, Integer.toHexString(color) + ".png"));
    }

    @Test
    public void saveOpensShareScreenWithSavedImage() throws Exception {
        open(photo(40, 30));
        go("save");
        assertSaved();
    }

    @Test
    public void secondSaveDoesNothing() throws Exception {
        open(photo(40, 30));
        go("save");
        // go already took the first save's started screen off the queue, so any screen the second
        // click starts would show up here.
        editor.findViewById(R.id.save).performClick();
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void adFailureOrNoAdInTimeRunsTheSave() throws Exception {
        // An anonymous subclass is the only way to turn on flags that have no setters.
        Global.adSettings = new AdSettings() {
            @Override
            public boolean isAdmobEnabled() {
                return true;
            }

            @Override
            public boolean isAdmobInterstitialEnabled() {
                return true;
            }
        };
        try {
            // Without a unit no ad loads, so none is ready when the wait ends.
            for (boolean withUnit : new boolean[]{true, false}) {
                Global.adConfigs.clear();
                // The key joins network, kind and screen name. Without this entry, find returns
                // null.
                if (withUnit) Global.adConfigs.add(new AdConfig("admob_inter_PhotoEditorActivity", "unit"));
                // Cleared so the previous round's share screen is not taken as the top.
                screens.clear();
                open(photo(40, 30));
                go("save");
                // The ad wait shows its dialog for a second; a failed load starts the share screen first.
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                // Longer than the one-second wait, so the wait's end is due by the time the looper
                // is idled.
                Thread.sleep(1200);
                Start.go(screens, "wait"); // taps nothing: the wait ends and what it starts opens
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                assertSaved();
            }
        } finally {
            // Restored because the other tests share these statics.
            Global.adSettings = new AdSettings();
            Global.adConfigs.clear();
        }
    }

    @Test
    public void backThenSaveSaves() throws Exception {
        open(photo(40, 30));
        // back shows the dialog, and Save is found in it by its button text.
        go("back", "Save");
        assertSaved();
    }

    @Test
    public void backThenOkClosesWithoutSaving() throws Exception {
        open(photo(40, 30));
        go("back", "OK");
        assertTrue(editor.isFinishing());
        // Only the three album folders remain, so no image was written.
        assertEquals(Arrays.asList("backgrounds", "frames", "overlays"), Arrays.asList(appFolder().list()).stream().sorted().toList());
    }

    private void assertSaved() {
        ShareImageActivity share = (ShareImageActivity) top();
        File saved = new File(Global.savedImagePath);
        // The save goes straight into the app folder, under a .jpeg name.
        assertEquals(appFolder(), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpeg"));
        assertNotNull(((BitmapDrawable) ((ImageView) share.findViewById(R.id.savedImage)).getDrawable()).getBitmap());
        assertTrue(editor.isFinishing());
    }

    private static File appFolder() {
        return new File(Environment.getExternalStorageDirectory(), "PhotoFrames");
    }
}
