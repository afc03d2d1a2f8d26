/*
 * Lays out a grid of images backed by two parallel lists that loadImages fills before the adapter
 * is set. Subclasses change where the images come from by overriding loadImages and resultKey. A
 * tap returns the path at the tapped position under resultKey and closes the screen, so the two
 * lists must stay aligned by index.
 */
package com.altelor.photoframes.books;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the images in the folder given by the extra "path". A tap hands the image's absolute path
 * back as "FILE_PATH".
 */
public class ViewAlbumActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * The path handed back for each image shown, in the grid's order.
     */
    protected final List<String> paths = new ArrayList<String>();
    /**
     * The drawable at position n is shown for the path at position n of paths.
     */
    protected final List<Drawable> images = new ArrayList<Drawable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        // Runs before the adapter is set, so the grid's first count already includes every image.
        loadImages();
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // No view is reused: every call builds a new ImageView around the stored drawable.
                ImageView imageView = new ImageView(ViewAlbumActivity.this);
                imageView.setImageDrawable(images.get(position));
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(4, 4, 4, 4);
                return imageView;
            }
        });
        grid.setOnItemClickListener(this);
    }

    protected void loadImages() {
        // listFiles returns null when the path is not a readable folder, and the grid is then
        // empty.
        File[] files = new File(getIntent().getStringExtra("path")).listFiles();
        if (files == null) {
            return;
        }
        // Files sort by path name, so the grid follows name order. Frames named ff00ff00.png and
        // ffffff00.png show in that order, and item 1 is the second one.
        Arrays.sort(files);
        for (File file : files) {
            // A file that does not decode as an image is left out of both lists, so positions
            // count images only.
            Drawable image = Drawable.createFromPath(file.getAbsolutePath());
            if (image != null) {
                paths.add(file.getAbsolutePath());
                images.add(image);
            }
        }
    }

    protected String resultKey() {
        return "FILE_PATH";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // RESULT_OK with one extra, which the screen that started this one reads under the same
        // key.
        setResult(RESULT_OK, new Intent().putExtra(resultKey(), paths.get(position)));
        finish();
    }
}
