// Stand-in for the sticker view library (com.xiaopo.flying.sticker), not served here, under the
// short names the editor calls. Written from the editor's calls, not from the library.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over its children. A touch selects the top sticker under it, and dragging
 * moves it; the selected sticker has a border and the icons at its corners, unless the view is
 * locked, and a touch on an icon runs the icon's event.
 */
public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<Sticker>();
    private List<b_2> icons = new ArrayList<b_2>();
    private Sticker current;
    private boolean locked, constrained;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private b_2 activeIcon;
    private float lastX, lastY, downDistance;
    private final Matrix downMatrix = new Matrix();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    public void setIcons(List<b_2> icons) {
        this.icons = icons;
        invalidate();
    }

    /**
     * Locked: no border or icons are drawn.
     */
    public void a(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * Constrained: a dragged sticker keeps its centre inside the view.
     */
    public void b(boolean constrained) {
        this.constrained = constrained;
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    /**
     * Puts the sticker in the current one's place and redraws.
     */
    public void c(Sticker sticker) {
        if (current != null && current != sticker) {
            sticker.matrix.set(current.matrix);
            stickers.set(stickers.indexOf(current), sticker);
            current = sticker;
        }
        invalidate();
    }

    /**
     * Adds the sticker in the middle of the view, shrunk to fit it, and selects it.
     */
    public void e(Sticker sticker) {
        float scale = getWidth() == 0 ? 1f : Math.min(1f,
                Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    void removeCurrentSticker() {
        stickers.remove(current);
        current = null;
    }

    void flipCurrentSticker() {
        if (current != null) current.flipped = !current.flipped;
    }

    /**
     * Scales the current sticker about its centre by how much farther from it the touch is than
     * where the drag began.
     */
    void zoomCurrentSticker(MotionEvent event) {
        if (current == null || downDistance == 0) return;
        float[] center = current.center();
        float scale = (float) Math.hypot(event.getX() - center[0], event.getY() - center[1]) / downDistance;
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, center[0], center[1]);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || current == null) return;
        float[] c = current.corners();
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        for (b_2 icon : icons) {
            int x = Math.round(c[2 * icon.gravity]), y = Math.round(c[2 * icon.gravity + 1]);
            int radius = icon.drawable.getIntrinsicWidth() / 2;
            icon.drawable.setBounds(x - radius, y - radius, x + radius, y + radius);
            icon.drawable.draw(canvas);
        }
    }

    /**
     * Only one pointer is followed here, whereas the sticker library's view also zooms and rotates
     * the selected sticker under a two-finger gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeIcon = iconAt(x, y);
                if (activeIcon == null) current = stickerAt(x, y);
                if (current != null) {
                    float[] center = current.center();
                    downMatrix.set(current.matrix);
                    downDistance = (float) Math.hypot(x - center[0], y - center[1]);
                }
                if (activeIcon != null && activeIcon.event != null) activeIcon.event.onActionDown(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeIcon != null) {
                    if (activeIcon.event != null) activeIcon.event.onActionMove(this, event);
                } else if (current != null) {
                    current.matrix.postTranslate(x - lastX, y - lastY);
                    if (constrained) keepInside(current);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (activeIcon != null && activeIcon.event != null) activeIcon.event.onActionUp(this, event);
                activeIcon = null;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private b_2 iconAt(float x, float y) {
        if (current == null || locked) return null;
        float[] c = current.corners();
        for (b_2 icon : icons) {
            float radius = icon.drawable.getIntrinsicWidth() / 2f;
            if (Math.hypot(x - c[2 * icon.gravity], y - c[2 * icon.gravity + 1]) <= radius) return icon;
        }
        return null;
    }

    private Sticker stickerAt(float x, float y) {
        for (int k = stickers.size() - 1; k >= 0; k--) {
            if (stickers.get(k).contains(x, y)) return stickers.get(k);
        }
        return null;
    }

    private void keepInside(Sticker sticker) {
        float[] center = sticker.center();
        sticker.matrix.postTranslate(Math.max(0, Math.min(getWidth(), center[0])) - center[0],
                Math.max(0, Math.min(getHeight(), center[1])) - center[1]);
    }
}
