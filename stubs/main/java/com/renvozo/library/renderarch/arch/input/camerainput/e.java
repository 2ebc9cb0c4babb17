// Stand-in for the maker's render pipeline: the camera input.
// Each camera frame goes to the frame components, then through the frame processors (faces first,
// then what builds on them) and the render steps (which pass the texture through here); for a
// taken picture, the picture as taken and as rendered (the same pixels, flipped as set) go to its
// callback with what the processors found. Once its owner works with preview frames (asks for
// one or drops a request), only the asked-for preview frames go there, and taken pictures reach
// the camera's picture callbacks alone.
package com.renvozo.library.renderarch.arch.input.camerainput;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.b.a.q;
import com.renvozo.library.camera.b.g;
import com.renvozo.library.renderarch.arch.b.a_2.b_2;
import com.renvozo.library.renderarch.arch.d.a.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class e implements com.renvozo.library.camera.b.b_2 {
    private final com.renvozo.library.renderarch.arch.input.b_2.c_2 callback;
    private final f analyzer;
    private final com.renvozo.library.renderarch.arch.e.c engines = new com.renvozo.library.renderarch.arch.e.c();
    private float scale;
    private b_2[] nodes = new b_2[0];
    private boolean flipVertical;
    private boolean flipHorizontal;
    private g manager;
    private MTCamera.l renderSize;
    private Bitmap lastFrame;
    private boolean frameWanted;
    private boolean framesOnly;

    e(a_2 builder) {
        callback = builder.callback;
        analyzer = builder.analyzer;
        scale = builder.scale;
    }

    @Override
    public void a(g manager) {
        this.manager = manager;
    }

    /** The GL threads. */
    public com.renvozo.library.renderarch.arch.e.c s() {
        return engines;
    }

    /** Scale of the render size against the preview size. */
    public void a(float scale) {
        this.scale = scale;
    }

    /** Flips of the rendered output; the second and fourth flags also flip the preview (always). */
    public void a(boolean vertical, boolean verticalPreview, boolean horizontal, boolean horizontalPreview) {
        flipVertical = vertical;
        flipHorizontal = horizontal;
    }

    /** The render steps, in order. */
    public void a(b_2... nodes) {
        this.nodes = nodes != null ? nodes : new b_2[0];
    }

    /** The render size, null before the first frame. */
    public MTCamera.l r() {
        return renderSize;
    }

    /** Asks for the render steps to run again (an effect was switched on or off). */
    public void o() {
        engines.e().b(new Runnable() {
            @Override
            public void run() {
                if (renderSize != null) {
                    render(renderSize.a, renderSize.b, new HashMap<String, Long>());
                }
            }
        });
    }

    /** The preview starts: the GL contexts come up. */
    public void startPreview() {
        engines.d().start();
        engines.e().start();
    }

    /** The preview stops: the GL contexts go. */
    public void stopPreview() {
        engines.e().stop();
        engines.d().stop();
    }

    /** Asks the camera to take a picture; it comes back through the callback, as taken and rendered. */
    public void takePicture(boolean shutterSound) {
        if (manager != null) {
            manager.c().a(shutterSound);
        }
    }

    /** The last preview frame, null before the first. */
    public Bitmap previewFrame() {
        return lastFrame;
    }

    /** The next rendered preview frame goes to the callback like a taken picture (the still preview sends its last frame again). */
    public void requestPreviewFrame() {
        frameWanted = true;
        framesOnly = true;
        engines.e().b(new Runnable() {
            @Override
            public void run() {
                if (frameWanted && lastFrame != null) {
                    deliver(lastFrame, false);
                }
            }
        });
    }

    /** Drops a pending preview frame request. */
    public void cancelPreviewFrame() {
        frameWanted = false;
        framesOnly = true;
    }

    /** One camera frame; capture is true for a taken picture. */
    public void deliver(Bitmap frame, boolean capture) {
        if (!capture) {
            lastFrame = frame;
        }
        boolean wanted = capture ? !framesOnly : frameWanted;
        if (!capture) {
            frameWanted = false;
        }
        long start = SystemClock.uptimeMillis();
        int w = frame.getWidth(), h = frame.getHeight();
        renderSize = new MTCamera.l(Math.round(w * scale), Math.round(h * scale));
        int[] px = new int[w * h];
        frame.getPixels(px, 0, w, 0, 0, w, h);
        com.renvozo.library.renderarch.arch.d.a.e raw = new com.renvozo.library.renderarch.arch.d.a.e();
        raw.a = new byte[w * h * 4];
        raw.b = w;
        raw.c = h;
        raw.d = w * 4;
        com.renvozo.library.renderarch.arch.d.a.f gray = new com.renvozo.library.renderarch.arch.d.a.f();
        gray.a = new byte[w * h];
        gray.b = w;
        gray.c = h;
        gray.f = 1;
        for (int i = 0; i < px.length; i++) {
            int r = px[i] >> 16 & 0xFF, gr = px[i] >> 8 & 0xFF, b = px[i] & 0xFF;
            raw.a[i * 4] = (byte) r;
            raw.a[i * 4 + 1] = (byte) gr;
            raw.a[i * 4 + 2] = (byte) b;
            raw.a[i * 4 + 3] = (byte) (px[i] >>> 24);
            gray.a[i] = (byte) ((r * 299 + gr * 587 + b * 114) / 1000);
        }
        d data = new d();
        data.a = capture;
        data.c = 90; // upright portrait frames, as a back camera held upright reports them
        data.d = raw;
        data.e = gray;
        if (manager != null) {
            for (com.renvozo.library.camera.b.b_2 item : manager.d()) {
                if (item instanceof q) {
                    ((q) item).a(data);
                }
            }
        }
        com.renvozo.library.renderarch.arch.d.a.c_2 processorFrame = new com.renvozo.library.renderarch.arch.d.a.c_2();
        processorFrame.b = raw;
        Map<String, Object> results = new HashMap<>();
        Map<String, Long> steps = new LinkedHashMap<>();
        List<com.renvozo.library.camera.b.a_2> ran = new ArrayList<>();
        for (com.renvozo.library.camera.b.a_2 processor : processors()) {
            if (processor.c()) {
                long t = SystemClock.uptimeMillis();
                results.put(processor.F_(), processor.a(processorFrame, results));
                steps.put(processor.G_(), SystemClock.uptimeMillis() - t);
                ran.add(processor);
            }
        }
        com.renvozo.library.renderarch.arch.d.a.g renderFrame = new com.renvozo.library.renderarch.arch.d.a.g();
        for (com.renvozo.library.camera.b.a_2 processor : ran) {
            processor.a(results.get(processor.F_()), renderFrame);
        }
        render(w, h, steps);
        if (analyzer != null) {
            analyzer.sample(SystemClock.uptimeMillis() - start, steps);
        }
        if (wanted && callback != null) {
            com.renvozo.library.renderarch.arch.h.a_2.a_3 found = new com.renvozo.library.renderarch.arch.h.a_2.a_3(results);
            callback.a(frame, 0, found);
            callback.b(flipped(frame), 0, found);
        }
    }

    private void render(int w, int h, Map<String, Long> steps) {
        int texture = 1;
        for (b_2 node : nodes) {
            if (node != null && node.a()) {
                long t = SystemClock.uptimeMillis();
                texture = node.a(0, 0, texture, texture, w, h); // no framebuffers here
                steps.put(node.b(), SystemClock.uptimeMillis() - t);
            }
        }
    }

    private List<com.renvozo.library.camera.b.a_2> processors() {
        List<com.renvozo.library.camera.b.a_2> list = new ArrayList<>();
        List<com.renvozo.library.camera.b.a_2> others = new ArrayList<>();
        if (manager == null) {
            return list;
        }
        for (com.renvozo.library.camera.b.b_2 item : manager.d()) {
            if (item instanceof com.renvozo.library.camera.component.fdmanager.a_2) {
                list.add((com.renvozo.library.camera.b.a_2) item);
                list.addAll(((com.renvozo.library.camera.component.fdmanager.a_2) item).processors());
            } else if (item instanceof com.renvozo.library.camera.b.a_2) {
                others.add((com.renvozo.library.camera.b.a_2) item);
            }
        }
        list.addAll(others);
        return list;
    }

    private Bitmap flipped(Bitmap frame) {
        Matrix m = new Matrix();
        m.setScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        return Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), m, true);
    }

    public static class a_2 {
        private com.renvozo.library.renderarch.arch.input.b_2.c_2 callback;
        private float scale = 1f;
        private f analyzer;

        public a_2 a(com.renvozo.library.renderarch.arch.input.b_2.c_2 callback) {
            this.callback = callback;
            return this;
        }

        public a_2 a(float scale) {
            this.scale = scale;
            return this;
        }

        public a_2 a(f analyzer) {
            this.analyzer = analyzer;
            return this;
        }

        public e a() {
            return new e(this);
        }
    }
}
