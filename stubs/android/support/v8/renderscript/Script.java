// Stand-in for the RenderScript support library (android.support.v8.renderscript), which is not
// served here and runs native code on a device. Written from the editor's calls: allocations hold
// their pixels in memory and the kernels run in Java.
package android.support.v8.renderscript;

public class Script {
    protected final RenderScript rs;

    protected Script(RenderScript rs) {
        this.rs = rs;
    }
}
