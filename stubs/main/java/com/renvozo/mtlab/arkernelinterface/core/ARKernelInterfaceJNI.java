// Stand-in for the maker's AR kernel.
// It loads effect plists (kept in plists) and "renders" by handing the input texture back
// unchanged; the last settings it was given are kept in fields.
package com.renvozo.mtlab.arkernelinterface.core;

import com.renvozo.mtlab.arkernelinterface.callback.ARKernelCallback;
import com.renvozo.mtlab.arkernelinterface.core.ParseData.ARKernelMakeupPartColorData;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ARKernelInterfaceJNI {
    public final List<ARKernelPlistDataInterfaceJNI> plists = new ArrayList<>();
    public final List<String> resourcePaths = new ArrayList<>();
    public ARKernelCallback callback;
    public ARKernelFaceInterfaceJNI faces;
    public boolean frontCamera;
    public boolean mirror;
    public int frameWidth;
    public int frameHeight;
    private int output;

    /** Loads an effect plist (a file or an asset path); null without a path. */
    public ARKernelPlistDataInterfaceJNI a(String path, String basePath, String extra, int mouthType) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        ARKernelPlistDataInterfaceJNI data = new ARKernelPlistDataInterfaceJNI(path, basePath);
        plists.add(data);
        return data;
    }

    /** Releases a loaded plist. */
    public void a(ARKernelPlistDataInterfaceJNI data) {
        plists.remove(data);
    }

    public ARKernelMakeupPartColorData b(String colorPlistPath) {
        return new ARKernelMakeupPartColorData(colorPlistPath);
    }

    public void a(ARKernelCallback callback) {
        this.callback = callback;
    }

    /** Adds a resource folder. */
    public void a(String path) {
        resourcePaths.add(path);
    }

    public void a(ARKernelFaceInterfaceJNI faces) {
        this.faces = faces;
    }

    public void a(ARKernelFace2DReconstructorInterfaceJNI mesh) {
    }

    public void a(ARKernelFace3DReconstructorInterfaceJNI mesh) {
    }

    public void a(ByteBuffer frame, int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void a(byte[] frame, int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void a(ByteBuffer frame, int width, int height, ByteBuffer mask, int maskWidth, int maskHeight, ARKernelFaceInterfaceJNI faces) {
        a(frame, width, height);
        this.faces = faces;
    }

    public void a(byte[] frame, int width, int height, byte[] mask, int maskWidth, int maskHeight, ARKernelFaceInterfaceJNI faces) {
        a(frame, width, height);
        this.faces = faces;
    }

    public void a(byte[] frame, int width, int height, int rowPixels, int stride) {
        a(frame, width, height);
    }

    /** Renders: the output is the input texture. */
    public boolean a(int inputTexture, int outputTexture, int width, int height, int inputFbo, int outputFbo) {
        output = inputTexture;
        return true;
    }

    /** The texture of the last render. */
    public int e() {
        return output;
    }

    public void c(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void d(boolean mirror) {
        this.mirror = mirror;
    }

    public void a(boolean output) { // output flag
    }

    public void b(boolean globalSettings) {
    }

    public void e(boolean normal) { // kernel flag
    }

    public void a(float renderScale) {
    }

    public void a(float x, float y, float z, float w) { // device rotation
    }

    public void a(float x, float y, int pointer) { // touch down
    }

    public void b(float x, float y, int pointer) { // touch move
    }

    public void c(float x, float y, int pointer) { // touch up
    }

    public void a(int maxFaces) {
    }

    public void b(int rotationCode) {
    }

    public void a(int width, int height) { // render size
    }

    public void b(int width, int height) { // view size
    }

    public void c(int width, int height) { // aspect ratio
    }

    public void a(int width, int height, int maxFaces) {
    }

    public void b(int rotation, int width, int height) { // screen size
    }

    public void c(int rotation, int width, int height) { // rotation changed
    }

    public void d(int rotation, int scene, int width) { // output size
    }

    public void b(int left, int top, int width, int height, int fullWidth, int fullHeight) { // crop
    }

    public void b() { // start
    }

    public void c() { // create
    }

    public void d() { // before render
    }

    public void f() { // release
        plists.clear();
    }

    public void g() { // begin edit
    }

    public void h() { // end edit
    }

    public boolean i() { // needs body mask
        return false;
    }

    public boolean j() { // needs hair mask
        return false;
    }

    public boolean k() { // needs sky mask
        return false;
    }

    public boolean l() { // ready
        return true;
    }

    public void m() { // stop
    }
}
