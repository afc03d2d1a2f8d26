// Stand-in for Google Play services' font provider (authority com.google.android.gms.fonts), which
// this machine has no copy of. Its fonts are copies of Debian's DejaVu fonts, kept beside this file
// and named after their families without spaces. The device's part (src/test: Start) installs it.
package com.google.android.gms.fonts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.provider.FontsContractCompat.Columns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers a query "name=<family>" with one font: a file id that openFile serves, or
 * RESULT_CODE_FONT_NOT_FOUND for a family it has no file for.
 */
public class FontsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.google.android.gms.fonts";
    public static final String PACKAGE = "com.google.android.gms";
    /**
     * The font file of each file id handed out.
     */
    private final List<String> fileNames = new ArrayList<String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String family = "";
        // Only the name= part of the query is read; any weight or italic parts are ignored, and
        // every match is reported as weight 400, upright.
        for (String part : selectionArgs[0].split("&")) {
            if (part.startsWith("name=")) family = part.substring("name=".length());
        }
        String fileName = family.replace(" ", "") + ".ttf";
        MatrixCursor cursor = new MatrixCursor(new String[]{Columns._ID, Columns.FILE_ID, Columns.TTC_INDEX,
                Columns.VARIATION_SETTINGS, Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE});
        if (family.isEmpty() || getClass().getResource(fileName) == null) {
            cursor.addRow(new Object[]{1, 0, 0, null, 400, 0, Columns.RESULT_CODE_FONT_NOT_FOUND});
        } else {
            if (!fileNames.contains(fileName)) fileNames.add(fileName);
            // File ids are positions in fileNames: the first family found gets 0, the next new
            // family gets 1, and a repeated query gets its earlier id back.
            cursor.addRow(new Object[]{1, fileNames.indexOf(fileName), 0, null, 400, 0, Columns.RESULT_CODE_OK});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int id = Integer.parseInt(uri.getLastPathSegment());
        if (id < 0 || id >= fileNames.size()) throw new FileNotFoundException(uri.toString());
        File file = new File(getContext().getCacheDir(), fileNames.get(id));
        if (!file.exists()) {
            try (InputStream in = getClass().getResourceAsStream(fileNames.get(id)); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
