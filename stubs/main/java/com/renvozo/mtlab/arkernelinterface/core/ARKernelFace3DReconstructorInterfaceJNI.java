// Stand-in for the maker's AR kernel: a 3D face reconstruction handed to the kernel.
package com.renvozo.mtlab.arkernelinterface.core;

public class ARKernelFace3DReconstructorInterfaceJNI {
    public void e(int faceIndex) {
    }

    public void d(int faceCount) {
    }

    public void a(boolean backFace) {
    }

    public void b(boolean valid) {
    }

    public void a(int triangleCount) {
    }

    public void b(int vertexCount) {
    }

    public void c(int landmarkCount) {
    }

    public void a(long vertices) {
    }

    public void b(long textureCoordinates) {
    }

    public void c(long triangleIndices) {
    }

    public void d(long normals) {
    }

    public void e(long imagePoints) {
    }

    public void f(long index2D) {
    }

    public void g(long index3D) {
    }

    public void h(long express) {
    }

    public void i(long expressMat) {
    }

    public void j(long identity) {
    }

    public void k(long cameraParam) {
    }

    public void l(long matToImage) {
    }

    public void m(long matToNdc) {
    }
}
