// Stand-in for the maker's AR kernel: a 2D face mesh handed to the kernel.
package com.renvozo.mtlab.arkernelinterface.core;

public class ARKernelFace2DReconstructorInterfaceJNI {
    public void a(int faceIndex) {
    }

    public void a(long vertices) {
    }

    public void b(long textureCoordinates) {
    }

    public void b(int vertexCount) {
    }

    public void c(long triangleIndices) {
    }

    public void c(int triangleCount) {
    }
}
