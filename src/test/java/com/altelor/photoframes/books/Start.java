/*
 * Runs the editor under Robolectric as a stand-alone tool and lends its device helpers to the
 * tests. open installs the font provider and builds the editor from an intent. go performs one tap
 * and then settles. Afterwards it pushes the screen the top one started, or pops the top and
 * delivers its result downward. settle runs queued main-looper work, the font handler's looper and
 * the editor's filter task, so checks made after a tap see finished work.
 */
package com.altelor.photoframes.books;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.fonts.FontsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, with Robolectric as the device: installs what a device has (the font provider),
 * opens the editor on a photo as Android would, and goes through the screens it opens.
 * <pre>mvn -q test -Dtest=Start -Dpic=photo.jpg [-Dtap=flip,sb_bright=60,...] [-Dpush=folder]</pre>
 * push copies a folder onto the device's external storage first (PhotoFrames/frames/... there).
 * Each tap, in the window on top (the dialog, when one shows): an id or a button's word clicks it;
 * {@code id=value} types into an EditText or moves a SeekBar; a number picks that item of the
 * shown list; {@code back} presses back. The screen is drawn into target/screen.png.
 * The tests share its device helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        String pic = System.getProperty("pic");
        // Without -Dpic the run prints its usage and passes, so running the whole suite does not
        // try to open a photo.
        if (pic == null) {
            System.out.println("Usage: mvn -q test -Dtest=Start -Dpic=<photo> [-Dtap=<id>,<id>=<value>,<n>,back,...] [-Dpush=<folder>]");
            return;
        }
        String push = System.getProperty("push");
        // Copied before the editor opens, so anything it or its album screens read is already in
        // place.
        if (push != null) copy(new File(push), Environment.getExternalStorageDirectory());
        List<Activity> screens = new ArrayList<Activity>();
        screens.add(open(new File(pic).getAbsolutePath()));
        // An empty -Dtap splits into one empty string, which is skipped. A tap that finds no view
        // is reported, and the run goes on.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (!tap.isEmpty() && !go(screens, tap)) System.out.println("no view to tap: " + tap);
        }
        if (screens.isEmpty()) {
            System.out.println("the editor closed");
            return;
        }
        Activity top = screens.get(screens.size() - 1);
        View window = top.getWindow().getDecorView();
        // The top screen's decor view is drawn at its laid-out size, which the 360x640 dp
        // qualifiers set.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        window.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogWindow = dialog.getWindow().getDecorView();
            // A showing dialog has its own window, separate from the screen's decor view, so it is
            // drawn over the screen and centred as a device shows it.
            canvas.translate((screen.getWidth() - dialogWindow.getWidth()) / 2f, (screen.getHeight() - dialogWindow.getHeight()) / 2f);
            dialogWindow.draw(canvas);
        }
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png + " (" + top.getClass().getSimpleName() + ")");
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        if (Global.savedImagePath != null) System.out.println("saved: " + Global.savedImagePath);
    }

    /**
     * Does one tap on the screen on top, then what Android does after it: opens the screen it
     * starts, or closes it and hands its result to the screen below. False when no view fits.
     */
    static boolean go(List<Activity> screens, String tap) throws ClassNotFoundException {
        Activity top = screens.get(screens.size() - 1);
        boolean tapped = tap(top, tap);
        settle(top);
        ShadowActivity shadow = shadowOf(top);
        // This call takes the record off Robolectric's queue, so each started screen is handled
        // once.
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        // An intent with no component, such as the share chooser, would go to another app, so it
        // is printed instead of opened.
        if (next != null && next.intent.getComponent() == null) {
            System.out.println("handed to another app: " + next.intent + " " + next.intent.getExtras());
        } else if (next != null) {
            Class<?> screen = Class.forName(next.intent.getComponent().getClassName());
            screens.add(Robolectric.buildActivity(screen.asSubclass(Activity.class), next.intent).setup().get());
        } else if (top.isFinishing()) {
            screens.remove(top);
            if (!screens.isEmpty()) {
                Activity below = screens.get(screens.size() - 1);
                // The request is identified by the intent that started the top screen, which is
                // why top.getIntent() is passed. settle then runs whatever the result queued.
                shadowOf(below).receiveResult(top.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                settle(below);
            }
        }
        return tapped;
    }

    /**
     * Copies a folder's files onto the device's storage, keeping their paths below it.
     */
    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            // Recurses into folders, so files keep their relative paths under the target.
            for (String name : from.list()) copy(new File(from, name), new File(to, name));
        } else {
            // Parents are made first, since Files.copy does not create folders.
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Opens the editor as Android does: with the extras "pic" and "index_photo".
     */
    static PhotoEditorActivity open(String pic) {
        Context context = RuntimeEnvironment.getApplication();
        // Installed before the editor is built, since its font requests go to this provider.
        installFontProvider(context);
        Intent intent = new Intent(context, PhotoEditorActivity.class).putExtra("pic", pic).putExtra("index_photo", 0);
        // setup takes the activity from create through to visible, as a launch does.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        settle(editor);
        return editor;
    }

    /**
     * Installs Google Play services' font provider as another app: the package, signed with the
     * certificate the font requests ask for, and its provider under its authority.
     */
    static void installFontProvider(Context context) {
        ProviderInfo provider = new ProviderInfo();
        provider.authority = FontsProvider.AUTHORITY;
        provider.packageName = FontsProvider.PACKAGE;
        provider.name = FontsProvider.class.getName();
        provider.exported = true;
        provider.enabled = true;
        provider.applicationInfo = new ApplicationInfo();
        provider.applicationInfo.packageName = FontsProvider.PACKAGE;
        PackageInfo gms = new PackageInfo();
        gms.packageName = FontsProvider.PACKAGE;
        gms.applicationInfo = provider.applicationInfo;
        gms.providers = new ProviderInfo[]{provider};
        // Only the first entry of the certificate array is used for the signature.
        String certificate = context.getResources().getStringArray(R.array.com_google_android_gms_fonts_certs_prod)[0];
        gms.signatures = new Signature[]{new Signature(Base64.decode(certificate, Base64.DEFAULT))};
        shadowOf(context.getPackageManager()).installPackage(gms);
        // Creates the provider under its authority, so queries to FontsProvider.AUTHORITY reach
        // it.
        Robolectric.buildContentProvider(FontsProvider.class).create(provider);
    }

    /**
     * Runs what the screen has queued, as a device would before the next touch: the main looper,
     * the editor's font requests and its saturation task.
     */
    static void settle(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        // Other screens have none of the editor's fields to read.
        if (!(screen instanceof PhotoEditorActivity)) return;
        Handler fonts = (Handler) field(screen, "fontHandler");
        if (fonts != null) {
            // The font work runs on the handler's own looper, and idling main again runs anything
            // that work posted back.
            shadowOf(fonts.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // filterTask is null when no filter has run.
        AsyncTask<?, ?, ?> task = ((PhotoEditorActivity) screen).filterTask;
        // An AsyncTask reports FINISHED only after its result is delivered on the main looper, so
        // main is idled between sleeps. After at most 1000 tries of 5 ms, about 5 s, settle
        // returns without failing.
        for (int tries = 0; task != null && task.getStatus() != AsyncTask.Status.FINISHED && tries < 1000; tries++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Does one tap (see the class comment) in the window on top of the screen; false when no
     * view fits it.
     */
    static boolean tap(Activity screen, String tap) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is used only while it is showing, so a dismissed one does not hide the
        // screen.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        if (tap.equals("back")) {
            // back goes to the screen even while a dialog is showing.
            screen.onBackPressed();
            return true;
        }
        if (tap.matches("\\d+")) {
            // Takes the first shown AdapterView found depth-first, such as an album's grid.
            AdapterView<?> list = shownList(root);
            if (list == null) return false;
            int item = Integer.parseInt(tap);
            // setSelection moves the list to the item first, as a touch would. The click passes
            // the number as both position and id, which matches adapters that use the position as
            // the id.
            list.setSelection(item);
            list.performItemClick(null, item, item);
            return true;
        }
        String[] parts = tap.split("=", 2);
        // Only the part before = names the id, and getIdentifier returns 0 for an unknown name.
        int id = screen.getResources().getIdentifier(parts[0], "id", screen.getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        if (view == null) {
            ArrayList<View> found = new ArrayList<View>();
            // The text search matches parts of texts and ignores case, so the loop keeps the first
            // view whose whole text equals the tap. That way Save does not pick a longer label
            // that contains it.
            root.findViewsWithText(found, tap, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            for (View candidate : found) {
                CharSequence word = candidate instanceof TextView ? ((TextView) candidate).getText() : candidate.getContentDescription();
                if (view == null && tap.equalsIgnoreCase(String.valueOf(word))) view = candidate;
            }
        }
        // A value types into an EditText or sets a SeekBar's progress, where it must be a number.
        // Any other view, or a tap without a value, is clicked.
        if (view instanceof EditText && parts.length == 2) {
            ((EditText) view).setText(parts[1]);
        } else if (view instanceof SeekBar && parts.length == 2) {
            ((SeekBar) view).setProgress(Integer.parseInt(parts[1]));
        } else if (view != null) {
            view.performClick();
        }
        return view != null;
    }

    private static AdapterView<?> shownList(View view) {
        // A shown AdapterView is returned without looking inside it, while hidden ones are
        // searched through like any other group.
        if (view instanceof AdapterView && view.isShown()) return (AdapterView<?>) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
            AdapterView<?> list = shownList(((ViewGroup) view).getChildAt(k));
            if (list != null) return list;
        }
        return null;
    }

    /**
     * Reads a private field, for what the device can see but the code keeps to itself.
     */
    static Object field(Object owner, String name) {
        try {
            // A Class owner reads a static field of that class, as preview does for BitmapHolder.
            // Otherwise the field is looked up on the object's own class only, so fields declared
            // in superclasses are not found.
            Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test with an AssertionError.
            throw new AssertionError(e);
        }
    }
}
