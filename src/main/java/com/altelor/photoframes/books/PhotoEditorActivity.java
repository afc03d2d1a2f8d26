/*
 * Loads one photo from the path in the launch intent, lets the user adjust and decorate it, then
 * renders the composed layout to a JPEG and moves on to a sharing screen. Brightness runs through
 * a RenderScript filter whose output is written back into originalBitmap. Saturation runs in a
 * FilterTask that renders into a ring of three bitmaps, and color tints come from a gallery of 31
 * precomputed thumbnails. Each change reaches the screen through BitmapHolder.setBitmap followed
 * by removing and re-adding previewView. Overlays, frames, backgrounds and stickers come back from
 * other activities through onActivityResult, and text stickers are built only after a font has
 * been fetched. Saving goes through launchWithAd, which parks the next intent in pending fields
 * until proceedAfterAd runs, while Global.getInstance().adNetwork rotates among three ad networks
 * numbered 1 to 3.
 */
package com.altelor.photoframes.books;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.FontRequest;
import android.support.v4.provider.FontsContractCompat;
import android.support.v7.app.AlertDialog;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.xiaopo.flying.sticker.StickerView;

import filters.BrightnessFilter;
import filters.SaturationFilter;
import util.AdConfig;
import util.BitmapUtils;
import util.NetworkChecker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as fontGallery's selection listener itself. onItemSelected restyles text only when the
 * current sticker is an i, and onNothingSelected does nothing.
 */
public class PhotoEditorActivity extends Activity implements AdapterView.OnItemSelectedListener {

    View previewView;
    ViewGroup galleryLayout;
    SeekBar brightnessBar, saturationBar;
    ImageView framesImage, overlayImage;
    SeekBar overlaySeekBar;
    LinearLayout bottomBar, brightnessTopBar, saturationTopBar, overlayTopBar, textOptions, fontStyleOptions;
    ScrollView mainOptions;
    Gallery filterGallery, fontGallery;
    FrameLayout previewFrame;
    /**
     * onCreate fills the screen size from the display metrics and photoIndex from the
     * "index_photo" extra.
     */
    int screenWidth, screenHeight, photoIndex;
    String overlayText, fontFamily, picturePath;
    String[] fontFamilies;
    /**
     * Written by loadThumbnail, so these hold the size and rotation matrix of the small gallery
     * thumbnail, not of originalBitmap. Being static, they are shared by every instance of this
     * activity.
     */
    public static int imageWidth, imageHeight;
    public static Matrix imageMatrix;
    /**
     * These remember the last slider positions, so reopening a bar puts it back where the user
     * left it. They start at 0 and 50.
     */
    public int brightnessProgress, saturationProgress;
    /**
     * originalBitmap is the working photo: flip replaces it and brightness overwrites its pixels.
     * currentBitmap holds the result of the last gallery tint.
     */
    Bitmap originalBitmap, currentBitmap;
    /**
     * The brightness, saturation and effect buttons set this to true, and hideEditorViews sets it
     * back to false.
     */
    boolean edited = false;
    /**
     * While non-null, the save button does nothing. Only a tap in the tint gallery clears it
     * again.
     */
    File savedFile;
    public Typeface typeface;
    /**
     * Brightness and saturation use separate RenderScript contexts. Each one is rebuilt whenever
     * its bar is opened.
     */
    private RenderScript renderScript, saturationRenderScript;
    private Allocation brightnessInput, saturationInput, brightnessOutput;
    private Allocation[] saturationOutputs;
    private BrightnessFilter brightnessFilter;
    private SaturationFilter saturationFilter;
    /**
     * filterBuffers is a ring of bufferCount bitmaps that saturation passes write into, and
     * bufferIndex is the slot the next pass will use.
     */
    private Bitmap[] filterBuffers;
    private final int bufferCount = 3;
    private int bufferIndex;
    private StickerView stickerView;
    /**
     * Static, so the sticker last chosen for color or font edits is shared by every instance.
     */
    private static com.xiaopo.flying.sticker.i currentTextSticker;
    private com.xiaopo.flying.sticker.i newTextSticker;
    /**
     * Created on first use by getFontHandler, and its looper is quit in onDestroy.
     */
    private Handler fontHandler;
    FilterTask filterTask;
    BitmapUtils bitmapHelper = null;
    NetworkChecker networkChecker = null;
    String tag = "";
    private StartAppAd startAppAd = null;
    private Banner startAppBanner = null;
    private com.google.android.gms.ads.e_2 admobBanner = null;
    private com.google.android.gms.ads.h admobInterstitial = null;
    String admobUnitId, fbInterstitialUnitId;
    private AdView fbBanner = null;
    private InterstitialAd fbInterstitial = null;
    /**
     * Parked by launchWithAd and consumed by proceedAfterAd once an ad has closed, failed or been
     * skipped.
     */
    Intent pendingIntent = null;
    int pendingRequestCode = 0;
    Boolean pendingFinish = false;
    int adStep = 0, adAttempts = 0;

    /**
     * Runs one saturation pass off the UI thread. Its float parameter is the saturation level. Its
     * result is the filterBuffers slot now holding the output, or -1 when the task was cancelled
     * before it began.
     */
    private class FilterTask extends AsyncTask<Float, Integer, Integer> {
        /**
         * Set only once a pass has begun. This lets onCancelled tell a task that rendered from one
         * that never ran.
         */
        Boolean started = false;

        @Override
        protected Integer doInBackground(Float... params) {
            return applyFilterInBackground(params);
        }

        protected Integer applyFilterInBackground(Float... params) {
            // applySaturation cancels the previous task with cancel(false), which does not
            // interrupt it. A task cancelled before it reaches this check returns -1 and never
            // sets started.
            if (!this.isCancelled()) {
                started = true;
                // The slot is read before the ring advances, so the returned index names the
                // buffer just written. Example: with bufferIndex at 2, this pass writes slot 2,
                // returns 2 and leaves bufferIndex at (2 + 1) % 3 = 0.
                int index = bufferIndex;
                if (saturationFilter != null) {
                    saturationFilter.setSaturation(params[0]);

                    // initSaturationFilter builds saturationOutputs[i] from filterBuffers[i], so
                    // copyTo writes into the very bitmap this index names.
                    saturationFilter.apply(saturationInput, saturationOutputs[index]);
                    saturationOutputs[index].copyTo(filterBuffers[index]);

                    // With three slots, the next pass writes a bitmap other than the one just
                    // handed to the preview.
                    bufferIndex = (bufferIndex + 1) % bufferCount;
                }
                return index;
            }
            return -1;
        }

        /**
         * An index of -1 leaves the preview as it is. Any other index becomes the displayed
         * bitmap, and previewView is re-added so the frame shows it.
         */
        void updatePreview(Integer index) {
            if (index != -1) {
                BitmapHolder.setBitmap(filterBuffers[index]);
                previewFrame.removeView(previewView);
                previewFrame.addView(previewView);
            }
        }

        @Override
        protected void onPostExecute(Integer index) {
            showPreview(index);
        }

        protected void showPreview(Integer index) {
            updatePreview(index);
        }

        @Override
        protected void onCancelled(Integer index) {
            showPreviewIfStarted(index);
        }

        protected void showPreviewIfStarted(Integer index) {
            if (started) {
                updatePreview(index);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_photo_editor);
            tag = PhotoEditorActivity.class.getSimpleName();
            bitmapHelper = new BitmapUtils();
            networkChecker = new NetworkChecker(this);

            // Preloads an interstitial right away when online, so one may already be ready when a
            // save calls launchWithAd.
            if (networkChecker.isConnected()) {
                loadNextAd();
            }

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;

            // Request code 8 comes back to onActivityResult with an asset path in "imgPath", which
            // becomes a sticker.
            findViewById(R.id.emoji_smily).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getApplicationContext(), SmileyActivity.class);
                        intent.putExtra("pos", 1);
                        intent.putExtra("ext", ".png");
                        startActivityForResult(intent, 8);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The "choice" extra and the request code are both 2 here, 3 for frames and 4 for
            // backgrounds. onActivityResult tells the three apart only by request code.
            findViewById(R.id.overlay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getApplicationContext(), ViewAlbumActivity.class);
                        intent.putExtra("choice", 2);
                        intent.putExtra("path", Global.overlayPath);
                        startActivityForResult(intent, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            findViewById(R.id.frame).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getApplicationContext(), ViewAlbumActivity.class);
                        intent.putExtra("choice", 3);
                        intent.putExtra("path", Global.framePath);
                        startActivityForResult(intent, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            findViewById(R.id.backgrounds).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getApplicationContext(), ViewAlbumActivity.class);
                        intent.putExtra("choice", 4);
                        intent.putExtra("path", Global.backgroundPath);
                        startActivityForResult(intent, 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Blurs originalBitmap as it is now, including any flip or brightness change, and sets
            // the result as the frame's background. It uses a 0.4 downscale and radius 7.5. The
            // photo itself is left unchanged.
            findViewById(R.id.blurBg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        filterGallery.setVisibility(View.GONE);
                        brightnessTopBar.setVisibility(View.INVISIBLE);
                        saturationTopBar.setVisibility(View.INVISIBLE);
                        Bitmap blurredBitmap = blurBitmap(PhotoEditorActivity.this, originalBitmap, 0.4f, 7.5f);
                        Drawable d = new BitmapDrawable(getResources(), blurredBitmap);
                        previewFrame.setBackground(d);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            galleryLayout = findViewById(R.id.galleryImageLayout);
            previewFrame = findViewById(R.id.camera_preview1);
            framesImage = findViewById(R.id.imgFrames);
            overlayImage = findViewById(R.id.imgOverlay);
            overlaySeekBar = findViewById(R.id.sb_overlay);
            // The bar's listener is attached below, so this setProgress(2) does not run it, and
            // the overlay's alpha stays as it is until the user moves the bar.
            overlaySeekBar.setProgress(2);
            overlayTopBar = findViewById(R.id.topBar_Overlay);
            findViewById(R.id.ok_overlay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    overlayTopBar.setVisibility(View.INVISIBLE);
                }
            });

            overlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Maps progress to alpha in tenths with a floor of 0.1: progress 0 or 1 gives
                    // 0.1, 2 gives 0.2, 7 gives 0.7 and 10 gives 1.0.
                    float value = 0.1f;
                    if (progress > 1) {
                        value = (float) (progress / 10.0);
                    }
                    try {
                        overlayImage.setAlpha(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            stickerView = findViewById(R.id.sticker_view_new);

            com.xiaopo.flying.sticker.b_2 deleteIcon = new com.xiaopo.flying.sticker.b_2(ContextCompat.getDrawable(this,
                    R.drawable.sticker_ic_close_white_18dp),
                    0);
            deleteIcon.a(new com.xiaopo.flying.sticker.c_2());

            com.xiaopo.flying.sticker.b_2 scaleIcon = new com.xiaopo.flying.sticker.b_2(ContextCompat.getDrawable(this,
                    R.drawable.sticker_ic_scale_white_18dp),
                    3);
            scaleIcon.a(new com.xiaopo.flying.sticker.j());

            com.xiaopo.flying.sticker.b_2 flipIcon = new com.xiaopo.flying.sticker.b_2(ContextCompat.getDrawable(this,
                    R.drawable.sticker_ic_flip_white_18dp),
                    1);
            flipIcon.a(new com.xiaopo.flying.sticker.e_2());

            stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
            stickerView.setBackgroundColor(Color.TRANSPARENT);
            stickerView.a(false);
            stickerView.b(true);

            // Calls a(false) on every touch. Returning false lets the touch go on to stickerView's
            // own handling.
            stickerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    stickerView.a(false);
                    return false;
                }
            });
            brightnessBar = findViewById(R.id.sb_bright);
            saturationBar = findViewById(R.id.sb_saturation);
            // The saturation bar's listener maps 50 to a level of 1.0, and the cancel button
            // resets it to the same 50.
            brightnessProgress = 0;
            saturationProgress = 50;

            brightnessTopBar = findViewById(R.id.topBar_Brightness);
            saturationTopBar = findViewById(R.id.topBar_Saturation);
            bottomBar = findViewById(R.id.bottombar_Main);
            mainOptions = findViewById(R.id.svMainOptions);
            textOptions = findViewById(R.id.llTextOptions);
            fontStyleOptions = findViewById(R.id.llFontStyle);
            fontStyleOptions.setVisibility(View.GONE);
            textOptions.setVisibility(View.GONE);
            mainOptions.setVisibility(View.VISIBLE);
            // fontFamilies is indexed by TextSettings.fontIndex, which is static, so the gallery
            // reopens on the font picked last, possibly on another screen.
            fontFamilies = getResources().getStringArray(R.array.family_names);
            fontGallery = findViewById(R.id.fontGalley);
            fontGallery.setAdapter(new FontFamilyAdapter(this, fontFamilies));
            fontGallery.setOnItemSelectedListener(this);
            fontGallery.setSelection(TextSettings.fontIndex);

            findViewById(R.id.textBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textOptions.setVisibility(View.GONE);
                    fontStyleOptions.setVisibility(View.GONE);
                    mainOptions.setVisibility(View.VISIBLE);
                }
            });


            // Opens a dialog for new text. A confirmed entry starts addTextSticker with the last
            // chosen font.
            findViewById(R.id.btnTextAdd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater layoutInflaterAndroid = getLayoutInflater();
                    View dialogView = layoutInflaterAndroid.inflate(R.layout.custom_dialog, null);
                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(PhotoEditorActivity.this);
                    final EditText userInputDialogEditText = dialogView.findViewById(R.id.tvw);
                    alertDialogBuilderUserInput.setTitle(getResources().getString(R.string.title_add_text));
                    alertDialogBuilderUserInput.setView(dialogView);
                    alertDialogBuilderUserInput.setPositiveButton(getResources().getString(R.string.action_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // The text is trimmed first, so input made only of spaces
                                        // gets the toast and no sticker.
                                        String name = userInputDialogEditText.getText().toString().trim();
                                        if (name.equalsIgnoreCase("")) {
                                            Toast.makeText(PhotoEditorActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
                                        } else {

                                            try {
                                                // addTextSticker returns before the sticker exists.
                                                // The sticker appears only when the font request
                                                // succeeds, and a failed request shows a toast and
                                                // adds nothing.
                                                overlayText = name;
                                                fontFamily = fontFamilies[TextSettings.fontIndex];
                                                fontGallery.setSelection(TextSettings.fontIndex);
                                                addTextSticker();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                    alertDialogBuilderUserInput.setNegativeButton(getResources().getString(R.string.action_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    dialogBox.dismiss();
                                }
                            });

                    // The dialog cannot be cancelled from outside, so only its two buttons close
                    // it.
                    alertDialogBuilderUserInput.setCancelable(false);
                    alertDialogBuilderUserInput.show();
                }
            });

            // Works only when stickerView's current sticker is an i. That sticker is kept in the
            // static currentTextSticker before the picker opens.
            findViewById(R.id.btnTextColor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stickerView.getCurrentSticker() instanceof com.xiaopo.flying.sticker.i) {
                        currentTextSticker = (com.xiaopo.flying.sticker.i) stickerView.getCurrentSticker();
                        showTextColorPicker();
                    } else {
                        Toast.makeText(PhotoEditorActivity.this, "Select Text", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Toggles the font panel. It opens only when the current sticker is an i, while
            // closing needs no sticker check.
            findViewById(R.id.btnFontStyle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fontStyleOptions.getVisibility() == View.VISIBLE) {
                        fontStyleOptions.setVisibility(View.GONE);
                    } else {
                        if (stickerView.getCurrentSticker() instanceof com.xiaopo.flying.sticker.i) {
                            currentTextSticker = (com.xiaopo.flying.sticker.i) stickerView.getCurrentSticker();
                            fontStyleOptions.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(PhotoEditorActivity.this, "Select Text", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            findViewById(R.id.ok_bright).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    brightnessTopBar.setVisibility(View.INVISIBLE);
                }
            });

            // Resets the level to 0 and runs the filter again on the input allocation captured
            // when the bar was opened, writing the result over originalBitmap. If the bar was
            // never opened, brightnessFilter is null, and only the slider and the panel change.
            findViewById(R.id.cancel_bright).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        brightnessProgress = 0;
                        brightnessBar.setProgress(brightnessProgress);
                        if (brightnessFilter != null) {
                            brightnessFilter.setBrightness((float) (brightnessProgress / 255.0));
                            applyBrightnessFilter();
                            BitmapHolder.setBitmap(originalBitmap);
                            previewFrame.removeView(previewView);
                            previewFrame.addView(previewView);
                        }
                        brightnessTopBar.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            findViewById(R.id.ok_saturation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saturationTopBar.setVisibility(View.INVISIBLE);
                }
            });

            // Setting the bar to 50 gives 2.0 * 50 / 100 = 1.0. If the bar was elsewhere,
            // setProgress already fires the bar listener and starts a task, which the
            // applySaturation call here cancels before starting its own.
            findViewById(R.id.cancel_saturation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        saturationBar.setProgress(50);
                        float progress = (float) (2.0f * (saturationBar.getProgress() / 100.0));
                        applySaturation(progress);
                        saturationTopBar.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The brightness and saturation allocations keep the pixels they were built from. Each
            // one is rebuilt from the flipped bitmap only when its bar is next opened.
            findViewById(R.id.flip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        filterGallery.setVisibility(View.GONE);
                        brightnessTopBar.setVisibility(View.INVISIBLE);
                        saturationTopBar.setVisibility(View.INVISIBLE);
                        originalBitmap = bitmapHelper.flip(originalBitmap);
                        BitmapHolder.setBitmap(originalBitmap);
                        previewFrame.removeView(previewView);
                        previewFrame.addView(previewView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Opening the bar builds a fresh filter from originalBitmap's current pixels before
            // setProgress. That way, a listener call fired by setProgress already has a filter to
            // run. edited becomes true whether the bar opens or closes.
            findViewById(R.id.brightness).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        filterGallery.setVisibility(View.GONE);
                        saturationTopBar.setVisibility(View.INVISIBLE);
                        if (brightnessTopBar.getVisibility() == View.VISIBLE) {
                            brightnessTopBar.setVisibility(View.INVISIBLE);
                        } else {
                            brightnessTopBar.setVisibility(View.VISIBLE);
                            initBrightnessFilter();
                            brightnessBar.setProgress(brightnessProgress);
                        }
                        edited = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // initSaturationFilter has to run before setProgress, because the bar listener starts
            // a FilterTask that reads saturationInput and saturationOutputs.
            findViewById(R.id.saturation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        filterGallery.setVisibility(View.GONE);
                        brightnessTopBar.setVisibility(View.INVISIBLE);
                        if (saturationTopBar.getVisibility() == View.VISIBLE) {
                            saturationTopBar.setVisibility(View.INVISIBLE);
                        } else {
                            saturationTopBar.setVisibility(View.VISIBLE);
                            initSaturationFilter();
                            saturationBar.setProgress(saturationProgress);
                        }
                        edited = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // "pic" is the file path that both loadPhoto and loadThumbnail decode. Both extras are
            // read straight from getExtras().
            Intent data = getIntent();
            photoIndex = data.getExtras().getInt("index_photo");
            picturePath = data.getExtras().getString("pic");

            originalBitmap = loadPhoto(picturePath);
            currentBitmap = originalBitmap;
            // previewView is built once. Every later update swaps its bitmap through the static
            // BitmapHolder.setBitmap and re-adds the view.
            previewView = new BitmapHolder(this, originalBitmap);

            previewFrame.addView(previewView);

            // Three blank bitmaps with the photo's size and config. initSaturationFilter binds one
            // output allocation to each, so they must exist before the saturation bar first opens.
            // They keep this size for the life of the screen.
            filterBuffers = new Bitmap[bufferCount];
            for (int i = 0; i < bufferCount; i++)
                filterBuffers[i] = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
            // Starting from 0, this sets bufferIndex to 0 + (0 + 1) % 3 = 1, so the first
            // saturation pass writes slot 1.
            bufferIndex += (bufferIndex + 1) % bufferCount;

            brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The filter level is progress / 255, so 0 gives 0.0 and 255 gives 1.0. Each
                    // move works from the input allocation taken when the bar opened and
                    // overwrites originalBitmap, so successive moves replace each other rather
                    // than stacking. brightnessProgress is remembered only when a filter exists.
                    if (brightnessFilter != null) {
                        brightnessFilter.setBrightness((float) (progress / 255.0));
                        applyBrightnessFilter();
                        BitmapHolder.setBitmap(originalBitmap);
                        previewFrame.removeView(previewView);
                        previewFrame.addView(previewView);
                        brightnessProgress = progress;
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            saturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The level is twice progress / 100: 0 gives 0.0, 50 gives 1.0 and 100 gives
                    // 2.0. Each move starts a new FilterTask and cancels the one before it.
                    float p = (float) (2.0f * (progress / 100.0));
                    applySaturation(p);
                    saturationProgress = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // The gallery uses a separate decode sampled toward 30 pixels, so precomputing 31
            // filtered copies stays small. A tap then applies the same index to the full
            // originalBitmap.
            Bitmap smallBitmap = loadThumbnail(picturePath);
            filterGallery = findViewById(R.id.myGallery1);
            filterGallery.setAdapter(new FilterThumbnailAdapter(this, smallBitmap));

            filterGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                    // The position passes straight to applyColorFilter, because the adapter built
                    // thumbnails for 0 to 30 in that order. Each tint starts again from
                    // originalBitmap, so a new choice replaces the old one instead of stacking.
                    // Position 0 shows originalBitmap itself. Clearing savedFile turns the save
                    // button back on.
                    currentBitmap = applyColorFilter(originalBitmap, which);
                    BitmapHolder.setBitmap(currentBitmap);
                    previewFrame.removeView(previewView);
                    previewFrame.addView(previewView);
                    savedFile = null;
                }
            });

            findViewById(R.id.effect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opening or closing the tint gallery always hides both slider bars first,
                        // so only one editing panel shows at a time.
                        brightnessTopBar.setVisibility(View.GONE);
                        saturationTopBar.setVisibility(View.GONE);
                        if (filterGallery.getVisibility() == View.VISIBLE)
                            filterGallery.setVisibility(View.GONE);
                        else
                            filterGallery.setVisibility(View.VISIBLE);
                        edited = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        filterGallery.setVisibility(View.GONE);
                        brightnessTopBar.setVisibility(View.GONE);
                        saturationTopBar.setVisibility(View.GONE);
                        textOptions.setVisibility(View.VISIBLE);
                        mainOptions.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Runs only while savedFile is null. It hides the editing panels, calls
            // stickerView.a(true), then captures galleryLayout as drawn, so whatever that layout
            // shows at this moment is what goes into the JPEG.
            findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (savedFile == null) {
                            hideEditorViews();
                            stickerView.a(true);

                            Bitmap bitmapToSave = BitmapUtils.captureView(galleryLayout);
                            saveAndShare(bitmapToSave);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the filter output over originalBitmap's own pixels. Everything that reads
     * originalBitmap afterwards, such as flip, blur, tints, saturation setup and save, sees the
     * brightened photo.
     */
    protected void applyBrightnessFilter() {
        if (brightnessFilter != null) {
            brightnessFilter.runFilter();
            brightnessOutput.copyTo(originalBitmap);
        }
    }

    /**
     * Builds a new RenderScript context and new allocations from the current originalBitmap each
     * time the brightness bar opens, destroying the previous context. copyTo back into
     * originalBitmap needs the allocation to match that bitmap's size, and a flip can replace the
     * bitmap.
     */
    private void initBrightnessFilter() {
        if (renderScript != null) renderScript.destroy();
        renderScript = RenderScript.create(this);
        brightnessInput = Allocation.createFromBitmap(renderScript, originalBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        brightnessOutput = Allocation.createTyped(renderScript, brightnessInput.getType());
        brightnessFilter = new BrightnessFilter(renderScript, getResources(), R.raw.brightness);
        brightnessFilter.setInput(brightnessInput);
        brightnessFilter.setOutput(brightnessOutput);
        brightnessFilter.setScript(brightnessFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    overlayText = data.getStringExtra("text");
                    // TextSettings.fontIndex is stored before the array lookup. An index outside
                    // fontFamilies throws into the catch with the static index already changed and
                    // no sticker added.
                    TextSettings.fontIndex = data.getExtras().getInt("textTypeface");
                    fontFamily = fontFamilies[TextSettings.fontIndex];
                    fontGallery.setSelection(TextSettings.fontIndex);
                    TextSettings.textColor = data.getExtras().getInt("textColor");
                    addTextSticker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 2) {
                if (data != null) {
                    try {
                        String fileName = data.getStringExtra("FILE_PATH");
                        File file = new File(fileName);
                        // A path that does not exist leaves the overlay image unchanged, but the
                        // overlay bar below is shown in any case.
                        if (file.exists()) {
                            Drawable d = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(file.getAbsolutePath()));
                            overlayImage.setBackground(d);
                        }
                        findViewById(R.id.topBar_Overlay).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (requestCode == 3) {
                if (data != null) {
                    try {
                        String fileName = data.getStringExtra("FILE_PATH");
                        File file = new File(fileName);
                        if (file.exists()) {
                            // The file is decoded at full size, with no sampling, before becoming
                            // the frame drawable.
                            Drawable d = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(file.getAbsolutePath()));
                            framesImage.setBackground(d);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (requestCode == 4) {
                if (data != null) {
                    try {
                        String fileName = data.getStringExtra("FILE_PATH");
                        File file = new File(fileName);
                        if (file.exists()) {
                            // Replaces any earlier background, including one set by the blur
                            // button.
                            Drawable d = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(file.getAbsolutePath()));
                            previewFrame.setBackground(d);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (requestCode == 8) {
                try {
                    String imgpath = data.getStringExtra("imgPath");
                    // imgPath names a file inside the app's assets, not a path on disk. The stream
                    // is closed once the Drawable is built, and the new d_2 wrapping it is handed
                    // to stickerView.e.
                    InputStream stickerStream = this.getAssets().open(imgpath);
                    Drawable drawable = Drawable.createFromStream(stickerStream, null);
                    stickerStream.close();

                    com.xiaopo.flying.sticker.d_2 newSticker = new com.xiaopo.flying.sticker.d_2(drawable);
                    stickerView.e(newSticker);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int which, long id) {
        try {
            if (which >= 0) {
                if (stickerView.getCurrentSticker() instanceof com.xiaopo.flying.sticker.i) {
                    TextSettings.fontIndex = which;
                    applyFontFamily(fontFamilies[TextSettings.fontIndex]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker opens on the static TextSettings.textColor. Live selections are ignored, and only
     * OK takes effect.
     */
    public void showTextColorPicker() {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle(getResources().getString(R.string.title_font_color))
                .initialColor(TextSettings.textColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton(getResources().getString(R.string.action_ok), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        try {
                            // The color is stored globally before the sticker check, so it also
                            // becomes the color for later text. Clearing TextSettings.textPattern
                            // matters because addTextSticker prefers a pattern over a color.
                            TextSettings.textColor = selectedColor;
                            if (stickerView.getCurrentSticker() instanceof com.xiaopo.flying.sticker.i) {
                                currentTextSticker = (com.xiaopo.flying.sticker.i) stickerView.getCurrentSticker();
                                currentTextSticker.a(selectedColor);
                                TextSettings.textPattern = null;
                                currentTextSticker.a(TextSettings.textPattern);
                                stickerView.c(currentTextSticker);
                                stickerView.invalidate();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Restyles the current sticker asynchronously. The query comes from FontNameEncoder and goes
     * to the Google Fonts provider with the certificate array, and the fetch runs on the handler
     * from getFontHandler. A failed fetch shows a toast with the reason code.
     */
    private void applyFontFamily(String font) {
        FontNameEncoder fontNameEncoder = new FontNameEncoder(font);
        FontRequest request = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                fontNameEncoder.toQuery(),
                R.array.com_google_android_gms_fonts_certs);

        FontsContractCompat.FontRequestCallback callback = new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRetrieved(Typeface newTypeface) {
                typeface = newTypeface;
                // The current sticker is read again when the font arrives, so if the selection
                // changed during the fetch, the newly selected sticker is the one that gets the
                // font.
                if (stickerView.getCurrentSticker() instanceof com.xiaopo.flying.sticker.i) {
                    currentTextSticker = (com.xiaopo.flying.sticker.i) stickerView.getCurrentSticker();
                    currentTextSticker.a(typeface);
                    stickerView.c(currentTextSticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onTypefaceRequestFailed(int reason) {
                Toast.makeText(PhotoEditorActivity.this, getString(R.string.request_failed, reason), Toast.LENGTH_LONG).show();
            }
        };
        FontsContractCompat.requestFont(this, request, callback, getFontHandler());
    }

    /**
     * fontFamily is read when the request is made, while overlayText and TextSettings are read in
     * the callback when the font arrives. If those change during the fetch, the later values are
     * used.
     */
    private void addTextSticker() {
        FontNameEncoder fontNameEncoder = new FontNameEncoder(fontFamily);
        FontRequest request = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                fontNameEncoder.toQuery(),
                R.array.com_google_android_gms_fonts_certs);

        FontsContractCompat.FontRequestCallback callback = new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRetrieved(Typeface newTypeface) {
                typeface = newTypeface;

                newTextSticker = new com.xiaopo.flying.sticker.i(PhotoEditorActivity.this);
                newTextSticker.a(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
                newTextSticker.a(overlayText);
                newTextSticker.a(typeface);
                newTextSticker.a(Layout.Alignment.ALIGN_CENTER);

                // A non-null pattern wins. The color is applied only when no pattern is set.
                if (TextSettings.textPattern != null) {
                    newTextSticker.a(TextSettings.textPattern);
                } else {
                    newTextSticker.a(TextSettings.textColor);
                }
                newTextSticker.b();
                stickerView.e(newTextSticker);
            }

            @Override
            public void onTypefaceRequestFailed(int reason) {
                Toast.makeText(PhotoEditorActivity.this, getString(R.string.request_failed, reason), Toast.LENGTH_LONG).show();
            }
        };
        FontsContractCompat.requestFont(this, request, callback, getFontHandler());
    }

    /**
     * Creates one HandlerThread named "fonts" on first use and reuses it for every later font
     * request. onDestroy quits its looper.
     */
    private Handler getFontHandler() {
        if (fontHandler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            fontHandler = new Handler(handlerThread.getLooper());
        }
        return fontHandler;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden panels take no space in the layout before
     * save captures galleryLayout.
     */
    private void hideEditorViews() {
        findViewById(R.id.myGallery1).setVisibility(View.GONE);
        findViewById(R.id.topBar_Brightness).setVisibility(View.GONE);
        findViewById(R.id.topBar_Saturation).setVisibility(View.GONE);
        overlayTopBar.setVisibility(View.GONE);
        edited = false;
    }

    /**
     * Picks a sample size from the byte count in units of 10,000, using integer division, then
     * rotates the decode according to EXIF. Example: 3,000,000 bytes gives 300, which falls
     * between 250 and 1500 and decodes at a quarter of the width and height. Exactly 250 gives 2,
     * 1500 gives 8, 4500 gives 12, and anything above gives 16. 509,999 bytes gives 50, and a
     * missing file measures 0; both decode at full size.
     */
    public Bitmap loadPhoto(String path) {
        Bitmap bitmap = null;
        Matrix matrix = null;
        ExifInterface exif = null;
        File file = new File(path);
        int inSampleSize = 1;
        long fileSize = getFileSize(file);
        fileSize = fileSize / 10000;
        if (fileSize > 50) {
            if (fileSize > 50 && fileSize <= 250) {
                inSampleSize = 2;
            } else if (fileSize > 250 && fileSize < 1500) {
                inSampleSize = 4;
            } else if (fileSize >= 1500 && fileSize < 3000) {
                inSampleSize = 8;
            } else if (fileSize >= 3000 && fileSize <= 4500) {
                inSampleSize = 12;
            } else if (fileSize >= 4500) {
                inSampleSize = 16;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        // BitmapFactory uses powers of two for sampling, so the 12 chosen above acts like 8.
        bitmap = BitmapFactory.decodeFile(path, options);
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        matrix = new Matrix();
        // Only the three rotation tags turn the image. Every other tag, including the flip tags,
        // falls to the default and keeps the identity matrix.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                break;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                matrix.postRotate(0);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                break;
        }
        return bitmap;
    }

    /**
     * A plain file returns its length, and null or a missing path returns 0. A directory is walked
     * breadth-first through a queue, summing the length of every entry, subdirectory entries
     * included.
     */
    public long getFileSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }

        if (!file.isDirectory()) {
            return file.length();
        }

        List<File> dirs = new LinkedList<File>();
        dirs.add(file);

        while (!dirs.isEmpty()) {
            File dir = dirs.remove(0);
            if (!dir.exists()) {
                continue;
            }
            File[] listFiles = dir.listFiles();
            // Empty or unreadable directories add nothing and are skipped rather than stopping the
            // walk.
            if (listFiles == null || listFiles.length == 0) {
                continue;
            }
            for (File child : listFiles) {
                size += child.length();
                if (child.isDirectory()) {
                    dirs.add(child);
                }
            }
        }
        return size;
    }

    /**
     * Decodes twice: first only the bounds, to choose a sample size, then the pixels at roughly a
     * 30-pixel scale. It then rotates the result according to EXIF.
     */
    public Bitmap loadThumbnail(String path) {
        final BitmapFactory.Options options = new
                BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, 30, 30);
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        Bitmap img = BitmapFactory.decodeFile(path, options);
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Matrix matrix = new Matrix();

            // Any other orientation keeps the identity matrix.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // With the identity matrix this keeps the orientation. If EXIF reading throws, this
            // line and the static fields below are skipped, and the unrotated decode is returned.
            img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);

            imageWidth = img.getWidth();
            imageHeight = img.getHeight();
            imageMatrix = matrix;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, stay above the target.
     * Example: 4000 by 3000 with a 30 by 30 target gives halves of 2000 and 1500. These pass for
     * 1, 2, 4, 8, 16 and 32, and at 64 the height gives 1500 / 64 = 23, which stops the loop, so
     * the result is 64. An image already within the target returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Names the file by the current second, so two saves within the same second go to the same
     * path. A FileNotFoundException, for instance when the folder is missing, is caught before any
     * navigation, and the screen stays open.
     */
    private void saveAndShare(Bitmap finalBitmap) {
        try {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String path = Environment.getExternalStorageDirectory() + getResources().getString(R.string.app_file_path)
                    + "/" + dateFormat.format(date) + ".jpeg";

            FileOutputStream out = new FileOutputStream(path);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            savedFile = new File(path);
            // Asks the media scanner to index the new file so it shows up in gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(savedFile));
            sendBroadcast(intent);

            Intent intentNext = new Intent(getApplicationContext(), ShareImageActivity.class);
            // ShareImageActivity finds the image through Global.savedImagePath rather than through
            // an intent extra.
            Global.savedImagePath = path;

            if (networkChecker.isConnected()) {
                // A request code of 0 with finish set to true means proceedAfterAd takes its
                // finish branch: it starts the share screen and then closes this one.
                launchWithAd(intentNext, 0, true);
            } else {
                startActivity(intentNext);
                finish();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on a mutable ARGB_8888 copy, because a Canvas needs a mutable bitmap; the caller's
     * bitmap is left untouched. A saturation of 0 makes the matrix replace each pixel with its
     * gray value as the copy is drawn onto itself.
     */
    private Bitmap toGrayscale(Bitmap bmpOriginal) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        bmpOriginal = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(f);
        Canvas c = new Canvas(bmpOriginal);
        c.drawBitmap(bmpOriginal, 0, 0, paint);

        return bmpOriginal;
    }

    @Override
    public void onBackPressed() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.title_confirm))
                .setContentText("Won't be able to recover this file!")
                .setConfirmText("Save")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        hideEditorViews();
                        if (stickerView != null) stickerView.a(true);
                        sDialog.dismiss();
                        Bitmap bitmapToSave = BitmapUtils.captureView(galleryLayout);
                        saveAndShare(bitmapToSave);
                    }
                })
                .setCancelText(getResources().getString(R.string.action_ok))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }


    // **************************************** Methods of filters ****************************************

    private void initSaturationFilter() {
        // Runs each time the saturation bar opens. It builds a new context whose input comes from
        // originalBitmap's current pixels, so earlier brightness changes are included, and one
        // output per filterBuffers slot. The previous context and allocations are replaced.
        saturationRenderScript = RenderScript.create(this);
        saturationInput = Allocation.createFromBitmap(saturationRenderScript, originalBitmap);

        saturationOutputs = new Allocation[bufferCount];

        for (int i = 0; i < bufferCount; i++)
            saturationOutputs[i] = Allocation.createFromBitmap(saturationRenderScript, filterBuffers[i]);

        saturationFilter = new SaturationFilter(saturationRenderScript);
    }

    /**
     * Only the newest task is kept in filterTask. AsyncTask.execute runs tasks one after another
     * on its default serial executor, so two passes never write buffers at the same time.
     */
    private void applySaturation(float value) {
        if (filterTask != null) filterTask.cancel(false);

        filterTask = new FilterTask();
        filterTask.execute(value);
    }

    /**
     * Index 0 and any index outside 0 to 30 return source itself. Index 2 returns a grayscale
     * copy, and every other index returns a tinted copy. The source bitmap is not modified in any
     * case.
     */
    public Bitmap applyColorFilter(Bitmap source, int index) {
        switch (index) {
            case 0:
                return source;
            case 1:
                return tintBitmap(source, Color.rgb(213, 216, 220));
            case 2:
                return toGrayscale(source);
            case 3:
                return tintBitmap(source, Color.LTGRAY);
            case 4:
                return tintBitmap(source, Color.rgb(250, 219, 216));
            case 5:
                return tintBitmap(source, Color.rgb(245, 183, 177));
            case 6:
                return tintBitmap(source, Color.rgb(241, 148, 138));
            case 7:
                return tintBitmap(source, Color.rgb(232, 218, 239));
            case 8:
                return tintBitmap(source, Color.rgb(210, 180, 222));
            case 9:
                return tintBitmap(source, Color.rgb(187, 143, 206));
            case 10:
                return tintBitmap(source, Color.rgb(214, 234, 248));
            case 11:
                return tintBitmap(source, Color.rgb(174, 214, 241));
            case 12:
                return tintBitmap(source, Color.rgb(133, 193, 233));
            case 13:
                return tintBitmap(source, Color.rgb(208, 236, 231));
            case 14:
                return tintBitmap(source, Color.rgb(162, 217, 206));
            case 15:
                return tintBitmap(source, Color.rgb(115, 198, 182));
            case 16:
                return tintBitmap(source, Color.rgb(213, 245, 227));
            case 17:
                return tintBitmap(source, Color.rgb(171, 235, 198));
            case 18:
                return tintBitmap(source, Color.rgb(130, 224, 170));
            case 19:
                return tintBitmap(source, Color.rgb(253, 235, 208));
            case 20:
                return tintBitmap(source, Color.rgb(250, 215, 160));
            case 21:
                return tintBitmap(source, Color.rgb(248, 196, 113));
            case 22:
                return tintBitmap(source, Color.rgb(246, 221, 204));
            case 23:
                return tintBitmap(source, Color.rgb(237, 187, 153));
            case 24:
                return tintBitmap(source, Color.rgb(229, 152, 102));
            case 25:
                return tintBitmap(source, Color.rgb(234, 237, 237));
            case 26:
                return tintBitmap(source, Color.rgb(213, 219, 219));
            case 27:
                return tintBitmap(source, Color.rgb(191, 201, 202));
            case 28:
                return tintBitmap(source, Color.rgb(214, 219, 223));
            case 29:
                return tintBitmap(source, Color.rgb(174, 182, 191));
            case 30:
                return tintBitmap(source, Color.rgb(133, 146, 158));
        }
        return source;
    }

    public Bitmap tintBitmap(Bitmap inputBitmap, int tintColor) {
        Bitmap bitmapResult = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth() - 1, inputBitmap.getHeight() - 1);
        Paint p = new Paint();
        // LightingColorFilter multiplies each color channel by the matching tint channel over 255,
        // then adds the second color. Here that second color is 1, which adds 1 to blue only.
        // Example: with rgb(213, 216, 220), a red of 200 becomes about 200 * 213 / 255, roughly
        // 167.
        LightingColorFilter lightingColorFilter = new LightingColorFilter(tintColor, 1);
        p.setColorFilter(lightingColorFilter);
        Canvas canvasResult = new Canvas(bitmapResult);
        canvasResult.drawBitmap(bitmapResult, 0, 0, p);
        canvasResult.save();
        canvasResult.restore();
        return bitmapResult;
    }

    /**
     * All 31 filtered thumbnails are computed once, in the constructor, from the small bitmap.
     * getView builds a new 180 by 150 pixel ImageView on each call, with the box drawable behind 5
     * pixels of padding.
     */
    public class FilterThumbnailAdapter extends BaseAdapter {
        private Context context;
        Bitmap sourceBitmap = null;
        ArrayList<Bitmap> thumbnails;
        int backgroundRes;

        public FilterThumbnailAdapter(Context c, Bitmap bmp) {
            this.context = c;
            sourceBitmap = bmp;
            this.backgroundRes = R.drawable.box;
            loadThumbnails(sourceBitmap);
        }

        @Override
        public int getCount() {
            return thumbnails.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is just the position. The click listener uses the position argument
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(this.context);
            imageView.setImageBitmap(thumbnails.get(position));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(backgroundRes);
            imageView.setLayoutParams(new Gallery.LayoutParams(180, 150));
            imageView.setPadding(5, 5, 5, 5);
            return imageView;
        }

        public void loadThumbnails(Bitmap bmp) {
            thumbnails = new ArrayList<Bitmap>();

            // Runs from 0 to 30 inclusive, 31 entries matching the cases of applyColorFilter, so
            // thumbnail n previews what tapping n applies to the full photo.
            for (int i = 0; i <= 30; i++) {
                Bitmap thumbnail = applyColorFilter(bmp, i);
                thumbnails.add(thumbnail);
            }
        }
    }

    /**
     * Scales the bitmap down before blurring, so the radius acts larger relative to the photo.
     * With a scale of 0.4, a 1000 by 800 bitmap is blurred at 400 by 320, and a radius of 7.5
     * spans about 18.75 source pixels. The result stays at the reduced size. ScriptIntrinsicBlur
     * accepts a radius up to 25.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float scale, float radius) {
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // A new RenderScript context is created and destroyed on every call. Nothing is kept
        // between blurs.
        rs.destroy();

        return outputBitmap;
    }

    @Override
    public void onPause() {
        if (admobBanner != null) admobBanner.b();
        // The StartApp ad object gets the activity's pause and resume events whenever one has been
        // created.
        if (startAppAd != null) startAppAd.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBanner != null) admobBanner.a();
        if (startAppAd != null) startAppAd.onResume();
    }

    @Override
    public void onDestroy() {
        if (admobBanner != null) admobBanner.c();
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
        if (fontHandler != null) fontHandler.getLooper().quit();
        super.onDestroy();
    }

    /**
     * Builds a new interstitial object on every call, using the admobUnitId that loadNextAd sets
     * just before. When Global.useAdExtras is true, the request also carries AdMobAdapter extras
     * from Global.
     */
    public void loadAdmobInterstitial() {
        admobInterstitial = new com.google.android.gms.ads.h(this);
        admobInterstitial.a(admobUnitId);
        com.google.android.gms.ads.c_2 reqAdmob;
        if (Global.useAdExtras) {
            reqAdmob = new com.google.android.gms.ads.c_2.a_2().a(
                    AdMobAdapter.class, Global.getAdExtras()).b(
                    getResources().getString(R.string.a_TestDeviceID)).a();
        } else {
            reqAdmob = new com.google.android.gms.ads.c_2.a_2().b(
                    getResources().getString(R.string.a_TestDeviceID)).a();
        }
        admobInterstitial.a(reqAdmob);

        admobInterstitial.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void d() {
                // This listener's d() body runs the parked action.
                proceedAfterAd();
            }

            @Override
            public void a(int errorCode) {
                // If adNetwork is still 1, the parked action runs now. Otherwise the next load
                // starts for whichever network is current.
                if (Global.getInstance().adNetwork == 1) {
                    proceedAfterAd();
                } else {
                    loadNextAd();
                }
                // A 1 becomes 2 if Facebook interstitials are enabled, otherwise 3 if StartApp's
                // are, and otherwise stays 1. The second line acts only when the first left the
                // value at 1, and any other value passes both lines unchanged.
                Global.getInstance().adNetwork = Global.getInstance().adNetwork == 1 ? (Global.adSettings.isFacebookEnabled() && Global.adSettings.isFacebookInterstitialEnabled() ? 2 : Global.getInstance().adNetwork) : Global.getInstance().adNetwork;
                Global.getInstance().adNetwork = Global.getInstance().adNetwork == 1 ? (Global.adSettings.isStartAppEnabled() && Global.adSettings.isStartAppInterstitialEnabled() ? 3 : Global.getInstance().adNetwork) : Global.getInstance().adNetwork;
            }

            @Override
            public void a() {

            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }
        });
    }

    /**
     * Runs the action parked by launchWithAd and clears the intent, so a second call cannot start
     * it again. A positive request code starts for a result and leaves pendingFinish as it was.
     * Otherwise the intent starts, and the screen finishes if pendingFinish was set. With no
     * intent, only a pending finish happens.
     */
    public void proceedAfterAd() {
        if (pendingIntent != null) {
            if (pendingRequestCode > 0) {
                startActivityForResult(pendingIntent, pendingRequestCode);
                pendingIntent = null;
                pendingRequestCode = 0;
            } else if (pendingFinish) {
                startActivity(pendingIntent);
                pendingIntent = null;
                pendingRequestCode = 0;
                pendingFinish = false;
                finish();
            } else {
                startActivity(pendingIntent);
                pendingIntent = null;
                pendingRequestCode = 0;
                pendingFinish = false;
            }
        } else {
            if (pendingFinish) finish();
        }
    }

    /**
     * Closing the ad runs the parked action. On error, the action runs only if adNetwork is still
     * 2, and otherwise the next load starts. adNetwork then moves off 2.
     */
    public void loadFacebookInterstitial() {
        fbInterstitial = new InterstitialAd(this, fbInterstitialUnitId);
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                proceedAfterAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (Global.getInstance().adNetwork == 2) {
                    proceedAfterAd();
                } else {
                    loadNextAd();
                }
                // From 2 the order on error is AdMob first, then StartApp. With all enabled, an
                // error on 2 moves to 1, while showNextAd moves 2 to 3.
                Global.getInstance().adNetwork = Global.getInstance().adNetwork == 2 ? (Global.adSettings.isAdmobEnabled() && Global.adSettings.isAdmobInterstitialEnabled() ? 1 : Global.getInstance().adNetwork) : Global.getInstance().adNetwork;
                Global.getInstance().adNetwork = Global.getInstance().adNetwork == 2 ? (Global.adSettings.isStartAppEnabled() && Global.adSettings.isStartAppInterstitialEnabled() ? 3 : Global.getInstance().adNetwork) : Global.getInstance().adNetwork;
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        fbInterstitial.loadAd();
    }

    /**
     * Loads in automatic mode. A failure moves adNetwork off 3, to Facebook first and then AdMob,
     * before calling loadNextAd, so the retry goes to the newly chosen network.
     */
    public void loadStartAppAd() {
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Global.getInstance().adNetwork = Global.getInstance().adNetwork == 3 ? (Global.adSettings.isFacebookEnabled() && Global.adSettings.isFacebookInterstitialEnabled() ? 2 : Global.getInstance().adNetwork) : Global.getInstance().adNetwork;
                Global.getInstance().adNetwork = Global.getInstance().adNetwork == 3 ? (Global.adSettings.isAdmobEnabled() && Global.adSettings.isAdmobInterstitialEnabled() ? 1 : Global.getInstance().adNetwork) : Global.getInstance().adNetwork;
                loadNextAd();
            }
        });
    }

    /**
     * Loads at most one interstitial: the one for the network in adNetwork, and only when that
     * network and its interstitials are enabled. AdMob and Facebook also need an AdConfig found
     * under their string resource followed by tag, the class's simple name, with a unit id that is
     * not empty; otherwise nothing loads. StartApp needs no unit id.
     */
    public void loadNextAd() {
        if (Global.adSettings.isAdmobEnabled() && Global.getInstance().adNetwork == 1 && Global.adSettings.isAdmobInterstitialEnabled()) {
            AdConfig adConfig = Global.adConfigs.find(getResources().getString(R.string.admob_inter) + tag);
            if (adConfig != null && !adConfig.getUnitId().equalsIgnoreCase("")) {
                admobUnitId = adConfig.getUnitId();
                loadAdmobInterstitial();
            }
        } else if (Global.adSettings.isFacebookEnabled() && Global.getInstance().adNetwork == 2 && Global.adSettings.isFacebookInterstitialEnabled()) {
            AdConfig adConfig = Global.adConfigs.find(getResources().getString(R.string.fb_inter) + tag);
            if (adConfig != null && !adConfig.getUnitId().equalsIgnoreCase("")) {
                fbInterstitialUnitId = adConfig.getUnitId();
                loadFacebookInterstitial();
            }
        } else if (Global.adSettings.isStartAppEnabled() && Global.getInstance().adNetwork == 3 && Global.adSettings.isStartAppInterstitialEnabled()) {
            loadStartAppAd();
        }
    }

    /**
     * Shows the ad preloaded for the current network if its check passes, and otherwise runs the
     * parked action at once. A shown ad runs the action later from its close callback. adNetwork
     * then rotates and the next load begins. StartApp's auto interstitial, when enabled in
     * settings, is turned off for the length of this method and turned back on at the end.
     */
    public void showNextAd() {
        if (Global.adSettings.isStartAppAutoInterstitialEnabled()) StartAppAd.disableAutoInterstitial();
        if (Global.getInstance().adNetwork == 1 && Global.adSettings.isAdmobEnabled() && Global.adSettings.isAdmobInterstitialEnabled()) {
            if (admobInterstitial != null && admobInterstitial.a()) {
                admobInterstitial.b();
            } else {
                proceedAfterAd();
            }
            // After a show from 1, the order is the same as for an AdMob error: Facebook first,
            // then StartApp.
            Global.getInstance().adNetwork = Global.getInstance().adNetwork == 1 ? (Global.adSettings.isFacebookEnabled() && Global.adSettings.isFacebookInterstitialEnabled() ? 2 : Global.getInstance().adNetwork) : Global.getInstance().adNetwork;
            Global.getInstance().adNetwork = Global.getInstance().adNetwork == 1 ? (Global.adSettings.isStartAppEnabled() && Global.adSettings.isStartAppInterstitialEnabled() ? 3 : Global.getInstance().adNetwork) : Global.getInstance().adNetwork;

        } else if (Global.getInstance().adNetwork == 2 && Global.adSettings.isFacebookEnabled() && Global.adSettings.isFacebookInterstitialEnabled()) {

            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                fbInterstitial.show();
            } else {
                proceedAfterAd();
            }
            // From 2, StartApp is tried before AdMob. Example: with every network enabled, 2
            // becomes 3.
            Global.getInstance().adNetwork = Global.getInstance().adNetwork == 2 ? (Global.adSettings.isStartAppEnabled() && Global.adSettings.isStartAppInterstitialEnabled() ? 3 : Global.getInstance().adNetwork) : Global.getInstance().adNetwork;
            Global.getInstance().adNetwork = Global.getInstance().adNetwork == 2 ? (Global.adSettings.isAdmobEnabled() && Global.adSettings.isAdmobInterstitialEnabled() ? 1 : Global.getInstance().adNetwork) : Global.getInstance().adNetwork;

        } else if (Global.getInstance().adNetwork == 3 && Global.adSettings.isStartAppEnabled() && Global.adSettings.isStartAppInterstitialEnabled()) {

            // A missing or unready StartApp ad runs the parked action at once. A shown one runs it
            // from adHidden.
            if (startAppAd != null) {
                if (startAppAd.isReady()) {
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                            proceedAfterAd();
                        }

                        @Override
                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                        }
                    });
                } else {
                    proceedAfterAd();
                }
            } else {
                proceedAfterAd();
            }

            // From 3, AdMob is tried first, then Facebook.
            Global.getInstance().adNetwork = Global.getInstance().adNetwork == 3 ? (Global.adSettings.isAdmobEnabled() && Global.adSettings.isAdmobInterstitialEnabled() ? 1 : Global.getInstance().adNetwork) : Global.getInstance().adNetwork;
            Global.getInstance().adNetwork = Global.getInstance().adNetwork == 3 ? (Global.adSettings.isFacebookEnabled() && Global.adSettings.isFacebookInterstitialEnabled() ? 2 : Global.getInstance().adNetwork) : Global.getInstance().adNetwork;

        } else {
            proceedAfterAd();
        }

        // Runs after the rotation, so the preload is for the network that will be shown next time.
        loadNextAd();
        if (Global.adSettings.isStartAppAutoInterstitialEnabled()) StartAppAd.enableAutoInterstitial();
    }

    /**
     * Parks the action first, so that proceedAfterAd can run it from any route. It runs at once
     * when offline or when no network has interstitials enabled, in which case
     * Global.onAdsDisabled also gets the package name. Otherwise it runs after AdLoadingTask and
     * showNextAd.
     */
    public void launchWithAd(Intent intent, int requestCode, boolean finish) {
        try {
            pendingIntent = intent;
            pendingRequestCode = requestCode;
            pendingFinish = finish;

            if (networkChecker.isConnected()) {
                if ((Global.adSettings.isFacebookInterstitialEnabled() && Global.adSettings.isFacebookEnabled())
                        || (Global.adSettings.isStartAppInterstitialEnabled() && Global.adSettings.isStartAppEnabled())
                        || (Global.adSettings.isAdmobInterstitialEnabled() && Global.adSettings.isAdmobEnabled())) {
                    new AdLoadingTask().execute();
                } else {
                    proceedAfterAd();
                    Global.onAdsDisabled(getPackageName());
                }
            } else {
                proceedAfterAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, starts a load if no network has an ad ready, waits a
     * fixed second off the UI thread and then tries to show. An ad that has not loaded within that
     * second is not shown, and the pending action runs without it.
     */
    private class AdLoadingTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created when the task is constructed, which happens on the UI thread inside
         * launchWithAd.
         */
        ProgressDialog progressDialog = new ProgressDialog(PhotoEditorActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                if (progressDialog != null) {
                    progressDialog.setMessage(getResources().getString(R.string.msg_ads));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                // Starts a load only when the AdMob check, fbInterstitial.isAdLoaded() and
                // startAppAd.isReady() all fail or their objects are null. An ad preloaded in
                // onCreate or by an earlier showNextAd is therefore kept.
                if (((admobInterstitial == null || !admobInterstitial.a()) && (fbInterstitial == null || !fbInterstitial.isAdLoaded()))
                        && (startAppAd == null || !startAppAd.isReady())) {
                    loadNextAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
                showNextAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
