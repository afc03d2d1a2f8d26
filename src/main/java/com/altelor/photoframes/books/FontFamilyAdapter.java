/*
 * Adapts an array of family names for a list widget: the count and items come straight from the
 * array, the position serves as the id, and each row is a new white TextView showing the name at
 * that position.
 */
package com.altelor.photoframes.books;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One text item per font family, for the editor's font Gallery.
 */
public class FontFamilyAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The array is held as given, and every call reads it again.
     */
    private final String[] familyNames;

    public FontFamilyAdapter(Context context, String[] familyNames) {
        this.context = context;
        this.familyNames = familyNames;
    }

    @Override
    public int getCount() {
        return familyNames.length;
    }

    @Override
    public Object getItem(int position) {
        return familyNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used, so a row view is built on every call.
        TextView textView = new TextView(context);
        textView.setText(familyNames[position]);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(16, 8, 16, 8);
        return textView;
    }
}
