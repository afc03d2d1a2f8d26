// Stand-in for the RenderScript support library (android.support.v8.renderscript), which is not
// served here and runs native code on a device. Written from the editor's calls: allocations hold
// their pixels in memory and the kernels run in Java.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * A grid of U8_4 cells, held as bytes in the order r, g, b, a.
 */
public class Allocation {
    public static final int USAGE_SCRIPT = 1;

    public enum MipmapControl {
        MIPMAP_NONE
    }

    private final Type type;
    private final byte[] data;

    private Allocation(Type type) {
        this.type = type;
        this.data = new byte[type.getX() * type.getY() * 4];
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    /**
     * The mipmap control and usage flags are ignored here, unlike the library, which applies them
     * to the allocation it creates.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
        return createFromBitmap(rs, bitmap);
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] colors = new int[width * height];
        bitmap.getPixels(colors, 0, width, 0, 0, width, height);
        Allocation allocation = new Allocation(new Type(width, height));
        for (int i = 0; i < colors.length; i++) {
            allocation.data[4 * i] = (byte) (colors[i] >> 16);
            allocation.data[4 * i + 1] = (byte) (colors[i] >> 8);
            allocation.data[4 * i + 2] = (byte) colors[i];
            allocation.data[4 * i + 3] = (byte) (colors[i] >>> 24);
        }
        return allocation;
    }

    public Type getType() {
        return type;
    }

    public int getBytesSize() {
        return data.length;
    }

    public void copyTo(byte[] target) {
        System.arraycopy(data, 0, target, 0, data.length);
    }

    public void copyFrom(byte[] source) {
        System.arraycopy(source, 0, data, 0, data.length);
    }

    /**
     * Writes the cells into a bitmap of the same size, which may be immutable: the pixels go
     * through a mutable copy and its raw buffer, since setPixels refuses an immutable bitmap.
     */
    public void copyTo(Bitmap bitmap) {
        int width = type.getX(), height = type.getY();
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = (data[4 * i + 3] & 0xff) << 24 | (data[4 * i] & 0xff) << 16
                    | (data[4 * i + 1] & 0xff) << 8 | (data[4 * i + 2] & 0xff);
        }
        Bitmap mutable = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mutable.setPixels(colors, 0, width, 0, 0, width, height);
        ByteBuffer buffer = ByteBuffer.allocate(mutable.getByteCount());
        mutable.copyPixelsToBuffer(buffer);
        buffer.rewind();
        bitmap.copyPixelsFromBuffer(buffer);
    }
}
