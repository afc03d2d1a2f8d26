// Stand-in for the RenderScript support library (android.support.v8.renderscript), which is not
// served here and runs native code on a device. Written from the editor's calls: allocations hold
// their pixels in memory and the kernels run in Java.
package android.support.v8.renderscript;

/**
 * The type of one cell. Only U8_4 (four bytes: r, g, b, a) is used.
 */
public class Element {

    /**
     * Makes a new element on every call, while the library returns one cached per context.
     */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
