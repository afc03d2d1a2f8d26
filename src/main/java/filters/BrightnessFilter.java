/*
 * Brightens a pixel buffer on the CPU. The caller sets the input, output and brightness, then
 * runFilter copies the input's bytes, shifts every colour byte and writes the result into the
 * output.
 */
package filters;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

/**
 * The brightness script (raw resource "brightness"): adds the brightness to each colour channel of
 * the input, clamped to 0..1, alpha kept, and writes the output.
 */
public class BrightnessFilter extends ScriptC {
    private Allocation input, output;
    private Script script;
    private float brightness;

    public BrightnessFilter(RenderScript rs, Resources resources, int resourceId) {
        super(rs, resources, resourceId);
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void setOutput(Allocation output) {
        this.output = output;
    }

    /**
     * The script global of the generated class; the kernel that runFilter runs is this one's.
     */
    public void setScript(Script script) {
        this.script = script;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void runFilter() {
        // Input and output must be set before this runs.
        byte[] pixels = new byte[input.getBytesSize()];
        input.copyTo(pixels);
        // Brightness is a fraction of full scale: 0.2 adds round(51.0) = 51, and a negative value
        // darkens.
        int add = Math.round(brightness * 255);
        for (int i = 0; i < pixels.length; i++) {
            // The byte at index 3 of each 4-byte group is treated as alpha and left alone, which
            // assumes 4 bytes per pixel with alpha last.
            if (i % 4 != 3) {
                // Masking with 0xff reads the byte as 0..255 before adding. A channel at 220 plus
                // 51 clamps to 255, and 30 minus 51 clamps to 0.
                pixels[i] = (byte) Math.max(0, Math.min(255, (pixels[i] & 0xff) + add));
            }
        }
        output.copyFrom(pixels);
    }
}
