// Stand-in for the sticker view library (com.xiaopo.flying.sticker), not served here, under the
// short names the editor calls. Written from the editor's calls, not from the library.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * What a touch on an icon does to the view's current sticker.
 */
public interface IconEvent {
    default void onActionDown(StickerView view, MotionEvent event) {
    }

    default void onActionMove(StickerView view, MotionEvent event) {
    }

    default void onActionUp(StickerView view, MotionEvent event) {
    }
}
