// Stand-in for the colour picker library (com.flask.colorpicker), not served here. Written from the
// editor's calls: a dialog of colour swatches.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
