/*
 * Applies the saturation set through setSaturation to a whole buffer of 4-byte pixels, reading
 * from in and writing to out in one pass.
 */
package filters;

import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

/**
 * The saturation script: mixes each pixel's grey (0.299 r + 0.587 g + 0.114 b) and its colour by
 * the saturation, clamped: 1 keeps the image, 0 greys it, above 1 strengthens the colours.
 */
public class SaturationFilter {
    private float saturation = 1f;

    public SaturationFilter(RenderScript rs) {
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public void apply(Allocation in, Allocation out) {
        byte[] pixels = new byte[in.getBytesSize()];
        in.copyTo(pixels);
        // Bytes 0, 1 and 2 of each group take the weights 0.299, 0.587 and 0.114, and byte 3 is
        // copied unchanged.
        for (int i = 0; i < pixels.length; i += 4) {
            float grey = 0.299f * (pixels[i] & 0xff) + 0.587f * (pixels[i + 1] & 0xff) + 0.114f * (pixels[i + 2] & 0xff);
            for (int c = i; c < i + 3; c++) {
                // Example: bytes 200, 100, 0 give a grey of 118.5. Saturation 0 makes all three
                // 119 after rounding. Saturation 2 gives 281.5, 81.5 and -118.5, which clamp and
                // round to 255, 82 and 0.
                float value = grey + saturation * ((pixels[c] & 0xff) - grey);
                pixels[c] = (byte) Math.round(Math.max(0, Math.min(255, value)));
            }
        }
        out.copyFrom(pixels);
    }
}
