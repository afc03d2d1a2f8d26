// Stand-in for the RenderScript support library (android.support.v8.renderscript), which is not
// served here and runs native code on a device. Written from the editor's calls: allocations hold
// their pixels in memory and the kernels run in Java.
package android.support.v8.renderscript;

/**
 * A Gaussian blur of the given radius, run in two passes (across, then down), edges clamped.
 */
public class ScriptIntrinsicBlur extends Script {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur(RenderScript rs) {
        super(rs);
    }

    /**
     * The element is not checked here; the library accepts only U8 and U8_4 elements and throws
     * for others.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur(rs);
    }

    /**
     * Any radius is kept here, while the library throws for one outside 0 < r <= 25.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int width = input.getType().getX(), height = input.getType().getY();
        int reach = (int) Math.ceil(radius);
        float sigma = radius / 2;
        float[] weights = new float[2 * reach + 1];
        float sum = 0;
        for (int k = -reach; k <= reach; k++) {
            weights[k + reach] = (float) Math.exp(-k * k / (2 * sigma * sigma));
            sum += weights[k + reach];
        }
        for (int k = 0; k < weights.length; k++) {
            weights[k] /= sum;
        }
        byte[] source = new byte[input.getBytesSize()];
        input.copyTo(source);
        byte[] across = pass(source, width, height, weights, 1, 0);
        output.copyFrom(pass(across, width, height, weights, 0, 1));
    }

    private static byte[] pass(byte[] source, int width, int height, float[] weights, int dx, int dy) {
        byte[] result = new byte[source.length];
        int reach = weights.length / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int channel = 0; channel < 4; channel++) {
                    float value = 0;
                    for (int k = -reach; k <= reach; k++) {
                        int sx = Math.min(width - 1, Math.max(0, x + k * dx));
                        int sy = Math.min(height - 1, Math.max(0, y + k * dy));
                        value += weights[k + reach] * (source[4 * (sy * width + sx) + channel] & 0xff);
                    }
                    result[4 * (y * width + x) + channel] = (byte) Math.round(value);
                }
            }
        }
        return result;
    }
}
