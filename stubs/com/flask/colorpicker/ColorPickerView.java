// Stand-in for the colour picker library (com.flask.colorpicker), not served here. Written from the
// editor's calls: a dialog of colour swatches.
package com.flask.colorpicker;

public class ColorPickerView {

    /**
     * The shape of the wheel; this stand-in shows every kind as a row of swatches.
     */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
