// Stand-in for the maker's 3D face library: keeps the faces it is given; reconstructs none.
package com.renvozo.libmt3dface;

import android.content.Context;
import android.content.res.AssetManager;

import com.renvozo.libmt3dface.data.MTFace3DReconstructData;
import com.renvozo.libmt3dface.data.MTFaceInfo;

public class MTFace3DInterface {
    public MTFaceInfo[] faces = new MTFaceInfo[0];

    public MTFace3DInterface(Context context) {
    }

    /** Loads the model. */
    public boolean a(AssetManager assets) {
        return true;
    }

    public void a(MTFaceInfo[] faces, int imageWidth, int imageHeight, boolean backCamera) {
        this.faces = faces;
    }

    /** The reconstruction of one face, or null when there is none. */
    public MTFace3DReconstructData a(int faceIndex, int faceCount, int mode, long listener, boolean backFace, boolean option) {
        return null;
    }

    /** Native neutral face; 0 for none. */
    public long a(int faceIndex) {
        return 0;
    }

    /** Native perspective matrix; 0 for none. */
    public long a(int faceIndex, float angle, int degree) {
        return 0;
    }

    /** Native mean face; 0 for none. */
    public long b() {
        return 0;
    }
}
