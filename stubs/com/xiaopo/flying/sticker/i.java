// Stand-in for the sticker view library (com.xiaopo.flying.sticker), not served here, under the
// short names the editor calls. Written from the editor's calls, not from the library.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text sticker: its text over its background drawable, at the background's size.
 */
public class i extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Drawable background;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    public i(Context context) {
    }

    public void a(Drawable background) {
        this.background = background;
        background.setBounds(0, 0, getWidth(), getHeight());
    }

    public void a(String text) {
        this.text = text;
    }

    public void a(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void a(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public void a(int color) {
        paint.setColor(color);
    }

    /**
     * Fills the letters with the pattern, repeated; null goes back to the plain colour.
     */
    public void a(Bitmap pattern) {
        paint.setShader(pattern == null ? null : new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    /**
     * Sizes the text to fill the sticker: at most 0.8 of its height and 0.9 of its width.
     */
    public void b() {
        paint.setTextSize(100);
        float width = paint.measureText(text);
        paint.setTextSize(Math.min(getHeight() * 0.8f, width > 0 ? 90 * getWidth() / width : getHeight()));
    }

    @Override
    public int getWidth() {
        return background == null ? 240 : background.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return background == null ? 96 : background.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (background != null) background.draw(canvas);
        StaticLayout layout = new StaticLayout(text, paint, getWidth(), alignment, 1f, 0f, false);
        canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }
}
