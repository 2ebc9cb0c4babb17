// Stand-in for the maker's 3D face library: 2D face meshes (none can be built here).
package com.renvozo.libmt3dface;

import android.content.Context;

import com.renvozo.libmt3dface.data.MTFace2DMesh;

public class MTFace2DInterface {
    public MTFace2DInterface(Context context) {
    }

    /** The mesh of the faces given, or null when there is none. */
    public MTFace2DMesh a(long outBuffer, int width, int height, float radius) {
        return null;
    }

    /** Native standard vertices; 0 for none. */
    public long b() {
        return 0;
    }
}
