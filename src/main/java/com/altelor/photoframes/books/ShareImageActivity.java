/*
 * Displays the image at Global.savedImagePath and, when the share button is pressed, offers it to
 * other apps through a chooser as an image/jpeg stream. The path is read once at creation, so a
 * later save does not change what this screen shows or shares.
 */
package com.altelor.photoframes.books;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the image the editor saved last (Global.savedImagePath) and shares it.
 */
public class ShareImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        // Captured as final so the click listener shares the same file that was decoded for
        // display.
        final String path = Global.savedImagePath;
        ((ImageView) findViewById(R.id.savedImage)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(send, getString(R.string.action_share)));
            }
        });
    }
}
