// Stand-in for the maker's camera SDK: the camera device.
// It "opens" (after the CAMERA permission), "previews" and "captures" a generated gradient frame,
// and drives the components registered on its builder in the order a real device would: opened,
// preview ratio and geometry, preview started, first frame; on capture: shutter, picture,
// rendered picture, capture done.
package com.renvozo.library.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each builder component receives the same object built from this camera and the component list.
 * Every lifecycle, permission, touch and camera event then goes to the components of the matching
 * type, in registration order. e() marks the camera resumed and opens it, which needs a context
 * and the CAMERA permission. Without them, the state callbacks and the components of one listener
 * type are told of the failure, and a later granted result retries. Preview frames and picture
 * results are posted to the main-looper handler, so they arrive after the calling method returns.
 * With the default 4:3 ratio and no sizes from the config, previews are 720×960 and pictures
 * 1080×1440.
 */
public class MTCamera {
    private static final String FRONT = "FRONT_FACING";

    private final a_2 host;
    private final ArrayList<com.renvozo.library.camera.b.f> components;
    private final ArrayList<c> stateCallbacks;
    private final ArrayList<g> pictureCallbacks;
    private final e config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MTCameraLayout layout;
    private String facing;
    private b_2 ratio;
    private b_2 pictureRatio;
    private f info;
    private boolean resumed;
    private boolean previewing;
    private boolean capturing;

    MTCamera(d builder) {
        host = builder.host;
        components = builder.components;
        stateCallbacks = builder.stateCallbacks;
        pictureCallbacks = builder.pictureCallbacks;
        config = builder.config != null ? builder.config : new e();
        com.renvozo.library.camera.b.g manager = new com.renvozo.library.camera.b.g(this, components);
        for (com.renvozo.library.camera.b.f item : new ArrayList<>(components)) {
            item.a(manager);
        }
    }

    private <T> List<T> all(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Object item : components) {
            if (type.isInstance(item)) {
                list.add(type.cast(item));
            }
        }
        return list;
    }

    public void a(Bundle savedInstanceState) {
        for (com.renvozo.library.camera.b.a.v item : all(com.renvozo.library.camera.b.a.v.class)) {
            item.a(host, savedInstanceState);
        }
    }

    public void a(View view, Bundle savedInstanceState) {
        host.root = view;
        layout = findLayout(view);
        if (layout != null) {
            layout.camera = this;
        }
        for (com.renvozo.library.camera.b.a.v item : all(com.renvozo.library.camera.b.a.v.class)) {
            item.b(host, savedInstanceState);
        }
    }

    private static MTCameraLayout findLayout(View view) {
        if (view instanceof MTCameraLayout) {
            return (MTCameraLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MTCameraLayout found = findLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void b(Bundle outState) {
        for (com.renvozo.library.camera.b.a.v item : all(com.renvozo.library.camera.b.a.v.class)) {
            item.c(host, outState);
        }
    }

    public void d() {
        for (com.renvozo.library.camera.b.a.v item : all(com.renvozo.library.camera.b.a.v.class)) {
            item.a(host);
        }
    }

    public void e() {
        for (com.renvozo.library.camera.b.a.v item : all(com.renvozo.library.camera.b.a.v.class)) {
            item.b(host);
        }
        resumed = true;
        open();
    }

    public void f() {
        for (com.renvozo.library.camera.b.a.v item : all(com.renvozo.library.camera.b.a.v.class)) {
            item.c(host);
        }
        resumed = false;
        close();
    }

    public void g() {
        for (com.renvozo.library.camera.b.a.v item : all(com.renvozo.library.camera.b.a.v.class)) {
            item.d(host);
        }
    }

    public void h() {
        for (com.renvozo.library.camera.b.a.v item : all(com.renvozo.library.camera.b.a.v.class)) {
            item.e(host);
        }
        for (com.renvozo.library.camera.b.a.l item : all(com.renvozo.library.camera.b.a.l.class)) {
            item.k();
        }
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
        for (com.renvozo.library.camera.b.a.t item : all(com.renvozo.library.camera.b.a.t.class)) {
            item.a(requestCode, permissions, grantResults);
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                open();
            }
        }
    }

    /** Back pressed: consumed while a picture is being taken. */
    public boolean c() {
        return capturing;
    }

    /** Switches between front and back camera. */
    public void i() {
        if (info == null) {
            return;
        }
        for (com.renvozo.library.camera.b.a.l item : all(com.renvozo.library.camera.b.a.l.class)) {
            item.e();
        }
        String next = m() ? "BACK_FACING" : FRONT;
        close();
        facing = next;
        open();
        for (com.renvozo.library.camera.b.a.l item : all(com.renvozo.library.camera.b.a.l.class)) {
            item.f();
        }
    }

    /** Whether settings such as the ratio can be changed now. */
    public boolean j() {
        return info != null && !capturing;
    }

    public boolean l() {
        return !m();
    }

    public boolean m() {
        return FRONT.equals(facing != null ? facing : config.a(true, true));
    }

    /** Whether a picture can be taken now. */
    public boolean n() {
        return previewing && !capturing;
    }

    public j r() {
        j params = new j();
        params.d = ratio;
        params.i = pictureRatio;
        return params;
    }

    public void a(j params) {
        if (info == null) {
            return;
        }
        if (params.i != null) {
            pictureRatio = params.i;
        }
        if (params.d != null && params.d != ratio) {
            b_2 previous = ratio;
            ratio = params.d;
            stopPreview();
            for (com.renvozo.library.camera.b.a.l item : all(com.renvozo.library.camera.b.a.l.class)) {
                item.a(previous, ratio);
            }
            for (c item : new ArrayList<>(stateCallbacks)) {
                item.b(previous, ratio);
            }
            startPreview();
        }
    }

    /** Flash or torch mode; only the back camera has a flash, "off" is always accepted. */
    public boolean a(String mode) {
        return info != null && (info.e() || "off".equals(mode));
    }

    /** Takes a picture of the current frame; the callbacks come on the main thread. */
    public void a(boolean shutterSound) {
        if (!n()) {
            for (g item : new ArrayList<>(pictureCallbacks)) {
                item.e(this);
            }
            return;
        }
        capturing = true;
        for (com.renvozo.library.camera.b.a.l item : all(com.renvozo.library.camera.b.a.l.class)) {
            item.i();
        }
        for (g item : new ArrayList<>(pictureCallbacks)) {
            item.d(this);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        });
    }

    private void capture() {
        if (info == null) {
            capturing = false;
            for (g item : new ArrayList<>(pictureCallbacks)) {
                item.e(this);
            }
            return;
        }
        l size = config.d(info);
        Bitmap picture = frame(size != null ? size : defaultSize(pictureRatio, 1080));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        h result = new h();
        result.a = out.toByteArray();
        result.c = new RectF(0, 0, 1, 1);
        Context context = host.c();
        result.e = context != null ? com.renvozo.library.camera.util.g.a(context, facing) * 90 % 360 : 0;
        result.f = result.e;
        result.h = m() && context != null && com.renvozo.library.camera.util.g.d(context);
        for (g item : new ArrayList<>(pictureCallbacks)) {
            item.b(this, result);
        }
        for (com.renvozo.library.renderarch.arch.input.camerainput.e input : all(com.renvozo.library.renderarch.arch.input.camerainput.e.class)) {
            input.deliver(picture, true);
        }
        for (g item : new ArrayList<>(pictureCallbacks)) {
            item.f(this);
        }
        capturing = false;
        for (com.renvozo.library.camera.b.a.l item : all(com.renvozo.library.camera.b.a.l.class)) {
            item.j();
        }
    }

    private void open() {
        if (!resumed || info != null) {
            return;
        }
        Context context = host.c();
        if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            for (com.renvozo.library.camera.b.a.j item : all(com.renvozo.library.camera.b.a.j.class)) {
                item.a();
            }
            for (c item : new ArrayList<>(stateCallbacks)) {
                item.a("CAMERA_PERMISSION_DENIED");
            }
            return;
        }
        if (facing == null) {
            facing = config.a(true, true);
        }
        info = new f(facing, config);
        if (ratio == null) {
            ratio = info.s();
            pictureRatio = ratio;
        }
        for (com.renvozo.library.camera.b.a.l item : all(com.renvozo.library.camera.b.a.l.class)) {
            item.a(this, info);
        }
        for (c item : new ArrayList<>(stateCallbacks)) {
            item.a(this, info);
        }
        startPreview();
    }

    private void close() {
        if (info == null) {
            return;
        }
        stopPreview();
        f closed = info;
        info = null;
        for (com.renvozo.library.camera.b.a.l item : all(com.renvozo.library.camera.b.a.l.class)) {
            item.h();
            item.a(closed);
        }
    }

    /** Starts sending preview frames (the preview component calls this too). */
    public void startPreview() {
        if (info == null || previewing) {
            return;
        }
        previewing = true;
        k size = config.c(info);
        final l frameSize = size != null ? size : defaultSize(ratio, 720);
        int w = frameSize.a, h = frameSize.b;
        float portrait = Math.max(w, h) / (float) Math.min(w, h);
        if (layout != null) {
            layout.setDisplayRatio(portrait);
        }
        Rect view = layout != null && layout.getWidth() > 0
                ? new Rect(0, 0, layout.getWidth(), Math.round(layout.getWidth() * portrait)) : new Rect(0, 0, w, h);
        for (com.renvozo.library.camera.b.a.n item : all(com.renvozo.library.camera.b.a.n.class)) {
            item.a(new RectF(0, 0, 1, 1), true, view, true, new Rect(0, 0, w, h));
        }
        for (com.renvozo.library.camera.b.a.m item : all(com.renvozo.library.camera.b.a.m.class)) {
            item.d(w, h, 0);
            item.a(w, h, 0);
            item.b(w, h, 0);
            item.c(view.width(), view.height(), 0);
        }
        for (com.renvozo.library.camera.b.a.l item : all(com.renvozo.library.camera.b.a.l.class)) {
            item.a(ratio);
            item.g();
        }
        for (c item : new ArrayList<>(stateCallbacks)) {
            item.b(ratio);
        }
        for (com.renvozo.library.camera.b.a.q item : all(com.renvozo.library.camera.b.a.q.class)) {
            item.l();
        }
        for (com.renvozo.library.renderarch.arch.input.camerainput.e input : all(com.renvozo.library.renderarch.arch.input.camerainput.e.class)) {
            input.startPreview();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!previewing) {
                    return;
                }
                Bitmap preview = frame(frameSize);
                if (layout != null) {
                    layout.showFrame(preview);
                }
                for (com.renvozo.library.renderarch.arch.input.camerainput.e input : all(com.renvozo.library.renderarch.arch.input.camerainput.e.class)) {
                    input.deliver(preview, false);
                }
                for (com.renvozo.library.camera.b.a.l item : all(com.renvozo.library.camera.b.a.l.class)) {
                    item.E_();
                }
                for (c item : new ArrayList<>(stateCallbacks)) {
                    item.a();
                }
            }
        });
    }

    /** Stops the preview frames (the preview component calls this too). */
    public void stopPreview() {
        if (!previewing) {
            return;
        }
        previewing = false;
        for (com.renvozo.library.camera.b.a.q item : all(com.renvozo.library.camera.b.a.q.class)) {
            item.m();
        }
        for (com.renvozo.library.renderarch.arch.input.camerainput.e input : all(com.renvozo.library.renderarch.arch.input.camerainput.e.class)) {
            input.stopPreview();
        }
        for (com.renvozo.library.camera.b.a.l item : all(com.renvozo.library.camera.b.a.l.class)) {
            item.d();
        }
    }

    void touchDown(MotionEvent down) {
        for (com.renvozo.library.camera.b.a.u item : all(com.renvozo.library.camera.b.a.u.class)) {
            item.b(down);
        }
    }

    void tap(MotionEvent down, MotionEvent up) {
        for (com.renvozo.library.camera.b.a.u item : all(com.renvozo.library.camera.b.a.u.class)) {
            item.a(down, up, true);
        }
    }

    /** Portrait size of the given ratio with the given short side. */
    private static l defaultSize(b_2 ratio, int shortSide) {
        return new l(shortSide, Math.round(shortSide * (ratio != null ? ratio.value : 4f / 3f)));
    }

    /** The generated camera picture: a warm gradient, never one flat colour. */
    private static Bitmap frame(l size) {
        int w = Math.min(size.a, size.b), h = Math.max(size.a, size.b);
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                px[y * w + x] = 0xFF000000 | (180 + 60 * y / h) << 16 | (140 + 60 * x / w) << 8 | 120;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Aspect ratio, as height over width of a portrait frame. */
    public static class b_2 {
        final float value;

        b_2(float value) {
            this.value = value;
        }
    }

    /** The ratios: a full screen (16:9), e 4:3, f 1:1. */
    public static final class c_2 {
        public static final b_2 a = new b_2(16f / 9f);
        public static final b_2 e = new b_2(4f / 3f);
        public static final b_2 f = new b_2(1f);
    }

    /** A size: a width, b height. */
    public static class l {
        public final int a;
        public final int b;

        public l(int a, int b) {
            this.a = a;
            this.b = b;
        }
    }

    /** A preview size. */
    public static class k extends l {
        public k(int a, int b) {
            super(a, b);
        }
    }

    /** Camera parameters: d preview ratio, i picture ratio. */
    public static class j {
        public b_2 d;
        public b_2 i;
    }

    /** The opened camera. */
    public static class f {
        private final String facing;
        private final b_2 ratio;

        f(String facing, e config) {
            this.facing = facing;
            this.ratio = config.b(this);
        }

        /** "FRONT_FACING" or "BACK_FACING". */
        public String c() {
            return facing;
        }

        /** Whether it has a flash / torch. */
        public boolean e() {
            return !FRONT.equals(facing);
        }

        /** The preview ratio asked for. */
        public b_2 s() {
            return ratio;
        }
    }

    /** A picture: a JPEG bytes, c crop (normalised), e and f rotation, h mirrored. */
    public static class h {
        public byte[] a;
        public RectF c;
        public int e;
        public int f;
        public boolean h;
    }

    /** How the camera is opened; override to choose. */
    public static class e {
        /** The facing to open first. */
        public String a(boolean hasFront, boolean hasBack) {
            return hasFront ? FRONT : "BACK_FACING";
        }

        /** The preview ratio. */
        public b_2 b(f camera) {
            return c_2.e;
        }

        /** The preview size, or null for one of the ratio. */
        public k c(f camera) {
            return null;
        }

        /** The picture size, or null for one of the ratio. */
        public l d(f camera) {
            return null;
        }
    }

    /** Camera state callbacks. */
    public abstract static class c {
        public void a(MTCamera camera, f info) { // opened
        }

        public void a(String error) { // could not open
        }

        public void b(b_2 ratio) { // preview started
        }

        public void b(b_2 previous, b_2 current) { // preview ratio changed
        }

        public void a() { // first frame shown
        }
    }

    /** Picture callbacks. */
    public abstract static class g {
        public void d(MTCamera camera) { // about to take the picture
        }

        public void b(MTCamera camera, h picture) { // taken
        }

        public void f(MTCamera camera) { // done
        }

        public void e(MTCamera camera) { // failed
        }
    }

    /** A program on the device that can block the camera. */
    public static class SecurityProgram {
        private final String name;
        private final String packageName;
        final String guideUrl;

        public SecurityProgram(String name, String packageName, String guideUrl) {
            this.name = name;
            this.packageName = packageName;
            this.guideUrl = guideUrl;
        }

        public String getName() {
            return name;
        }

        public String getShortPackageName() {
            return packageName;
        }
    }

    /** Builds a camera for a fragment or an activity. */
    public static class d {
        private final a_2 host;
        private final ArrayList<com.renvozo.library.camera.b.f> components = new ArrayList<>();
        private final ArrayList<c> stateCallbacks = new ArrayList<>();
        private final ArrayList<g> pictureCallbacks = new ArrayList<>();
        private e config;

        public d(Object host) {
            this.host = new a_2(host);
        }

        /** Quiet logs. */
        public d a(boolean quiet) {
            return this;
        }

        /** Quiet traces. */
        public d b(boolean quiet) {
            return this;
        }

        /** The security-program list (none is installed on this device). */
        public d a(int xmlRes) {
            return this;
        }

        public d a(com.renvozo.library.camera.b.f component) {
            if (!components.contains(component)) {
                components.add(component);
            }
            return this;
        }

        public d a(e config) {
            this.config = config;
            return this;
        }

        public d a(c callback) {
            stateCallbacks.add(callback);
            return this;
        }

        public d a(g callback) {
            pictureCallbacks.add(callback);
            return this;
        }

        public MTCamera a() {
            return new MTCamera(this);
        }
    }
}
