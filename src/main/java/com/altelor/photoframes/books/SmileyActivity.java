/*
 * Reuses the album grid but fills it from the app's assets instead of a folder, and returns the
 * asset-relative path under its own result key.
 */
package com.altelor.photoframes.books;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * The sticker screen: shows the images under the assets folder "stickers" whose names end in the
 * extra "ext". A tap hands the asset path back as "imgPath".
 */
public class SmileyActivity extends ViewAlbumActivity {

    @Override
    protected void loadImages() {
        String extension = getIntent().getStringExtra("ext");
        try {
            // Each matching asset adds its drawable and then its path, which keeps the two lists
            // at the same positions. An IOException ends the listing, and the grid shows what was
            // read before it.
            for (String name : getAssets().list("stickers")) {
                if (name.endsWith(extension)) {
                    InputStream in = getAssets().open("stickers/" + name);
                    images.add(Drawable.createFromStream(in, name));
                    in.close();
                    paths.add("stickers/" + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String resultKey() {
        return "imgPath";
    }
}
