// Stand-in for the maker's 3D face library: one face given for reconstruction.
package com.renvozo.libmt3dface.data;

public class MTFaceInfo {
    public float[] Face2DPoints;
    public int FaceID;
    public int FaceWidth;
    public int FaceHeight;
}
