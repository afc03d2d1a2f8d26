/*
 * Tests adding and styling text in the editor. addHello opens a 40 by 30 photo, adds "Hello"
 * through the text dialog and returns the current sticker, whose private text and paint fields are
 * read by name through Start.field. The other tests check that bad input is refused and that the
 * font bar and colour picker change that paint.
 */
package com.altelor.photoframes.books;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.xiaopo.flying.sticker.i;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class TextTest extends EditorTestBase {

    private i addHello() throws Exception {
        open(photo(40, 30));
        go("text", "btnTextAdd", "tvw=Hello", "OK");
        return (i) stickers().getCurrentSticker();
    }

    private static TextPaint paint(i sticker) {
        return (TextPaint) Start.field(sticker, "paint");
    }

    @Test
    public void addedTextIsStickerInProvidersFont() throws Exception {
        i sticker = addHello();
        assertEquals("Hello", Start.field(sticker, "text"));
        assertNotNull(paint(sticker).getTypeface());
        // The typeface must differ from Typeface.DEFAULT, so a font was really set rather than
        // left at the default.
        assertNotEquals(Typeface.DEFAULT, paint(sticker).getTypeface());
    }

    @Test
    public void blankTextIsRefused() throws Exception {
        open(photo(40, 30));
        // Input made only of spaces must be refused just like empty input.
        go("text", "btnTextAdd", "tvw=   ", "OK");
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        assertNull(stickers().getCurrentSticker());
    }

    @Test
    public void fontBarRestylesSelectedText() throws Exception {
        i sticker = addHello();
        Typeface first = paint(sticker).getTypeface();
        go("btnFontStyle", "1");
        assertEquals(1, TextSettings.fontIndex);
        assertNotEquals(first, paint(sticker).getTypeface());
    }

    @Test
    public void colourPickerColoursSelectedText() throws Exception {
        i sticker = addHello();
        // The colour picker labels each swatch with its colour as #RRGGBB; its first swatch, at
        // hue 0, is pure red, #FF0000, which equals Color.RED.
        go("btnTextColor", "#FF0000", "OK");
        assertEquals(Color.RED, TextSettings.textColor);
        assertEquals(Color.RED, paint(sticker).getColor());
    }

    @Test
    public void colourButtonWithoutTextAsksForIt() throws Exception {
        open(photo(40, 30));
        go("text", "btnTextColor");
        assertEquals("Select Text", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
