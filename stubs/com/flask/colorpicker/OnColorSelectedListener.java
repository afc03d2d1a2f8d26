// Stand-in for the colour picker library (com.flask.colorpicker), not served here. Written from the
// editor's calls: a dialog of colour swatches.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
