// Stand-in for the maker's 3D face library: a 2D face mesh (native pointers and counts).
package com.renvozo.libmt3dface.data;

public class MTFace2DMesh {
    public long ptrVertexs;
    public long ptrTextureCoordinates;
    public long ptrTriangleIndex;
    public int nVertex;
    public int nTriangle;
}
