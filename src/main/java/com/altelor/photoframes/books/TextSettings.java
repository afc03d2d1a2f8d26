/*
 * Static fields, so every screen reads and changes one shared style. They last for the whole
 * process, which is why the tests reset them before each test.
 */
package com.altelor.photoframes.books;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The style the next text sticker gets: font family index, colour, and a pattern that fills the
 * letters instead of the colour (null for plain colour).
 */
public class TextSettings {
    public static int fontIndex = 0;
    public static int textColor = Color.BLACK;
    public static Bitmap textPattern = null;
}
