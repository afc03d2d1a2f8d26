// Stand-in for the sticker view library (com.xiaopo.flying.sticker), not served here, under the
// short names the editor calls. Written from the editor's calls, not from the library.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * Deletes the current sticker.
 */
public class c_2 implements IconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
