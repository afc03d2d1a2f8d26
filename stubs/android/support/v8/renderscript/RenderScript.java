// Stand-in for the RenderScript support library (android.support.v8.renderscript), which is not
// served here and runs native code on a device. Written from the editor's calls: allocations hold
// their pixels in memory and the kernels run in Java.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Releases the context; its allocations are plain memory here, so nothing is held.
     */
    public void destroy() {
    }
}
