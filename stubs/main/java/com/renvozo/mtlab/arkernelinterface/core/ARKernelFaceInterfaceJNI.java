// Stand-in for the maker's AR kernel: the faces handed to the kernel, kept as given.
package com.renvozo.mtlab.arkernelinterface.core;

public class ARKernelFaceInterfaceJNI {
    public int faceCount;

    public void a(int faceCount) {
        this.faceCount = faceCount;
    }

    public void a(int face, int id) {
    }

    public void a(int face, float left, float top, float width, float height) {
    }

    public void b(int face, int pointCount) {
    }

    public void a(int face, float[] points) {
    }

    public void c(int face, int gender) {
    }

    public void d(int face, int age) {
    }

    public void e(int face, int race) {
    }
}
