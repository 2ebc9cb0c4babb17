// Stand-in for the maker's 3D face library: a 3D face reconstruction (native pointers and counts).
package com.renvozo.libmt3dface.data;

public class MTFace3DReconstructData {
    public final Mesh Mesh3D = new Mesh();
    public final Pose Posture = new Pose();
    public final Landmarks LandMarkInfo = new Landmarks();
    public final Fit FitParam = new Fit();

    public static class Mesh {
        public int nTriangle;
        public int nVertex;
        public long ptrReconstructVertexs;
        public long ptrTextureCoordinates;
        public long ptrTriangleIndex;
        public long ptrVertexNormals;
    }

    public static class Pose {
        public long ptrCameraParam;
        public long ptrMatToImage;
        public long ptrMatToNDC;
    }

    public static class Landmarks {
        public int nLandmark;
        public long ptr2DIndex;
        public long ptr3DIndex;
        public long ptrImagePoint2D;
    }

    public static class Fit {
        public long ptrExpress25;
        public long ptrExressMat25To47;
        public long ptrIdentity35;
    }
}
