// Stand-in for the sticker view library (com.xiaopo.flying.sticker), not served here, under the
// short names the editor calls. Written from the editor's calls, not from the library.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

/**
 * An icon at a corner of the current sticker. Gravity: 0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom.
 */
public class b_2 {
    final Drawable drawable;
    final int gravity;
    IconEvent event;

    public b_2(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void a(IconEvent event) {
        this.event = event;
    }
}
