// Stand-in for the maker's camera SDK: the face detection step of the frame pipeline.
// It runs the face detector on each frame, keeps the faces under f() in the frame's results, hands
// them to the components that want faces, then runs the processors that build on the faces.
package com.renvozo.library.camera.component.fdmanager;

import com.renvozo.face.detect.MTFaceDetector;
import com.renvozo.face.detect.feature.MTAttributeDetector;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.camera.b.g;
import com.renvozo.library.renderarch.arch.d.a.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 extends com.renvozo.library.camera.b.a_2 {
    private volatile MTFaceDetector detector;
    private final List<com.renvozo.library.camera.b.a_2> processors = new ArrayList<>();

    /** Key of the faces in a frame's results. */
    public static String f() {
        return "MTFaceData";
    }

    public void a(MTFaceDetector detector) {
        this.detector = detector;
    }

    /** Attribute detectors; this detector always reports every attribute. */
    public void a(ArrayList<MTAttributeDetector> attributeDetectors) {
    }

    /** A processor run after the faces are known. */
    public void a(com.renvozo.library.camera.b.a_2 processor) {
        processors.add(processor);
        if (manager() != null) {
            processor.a(manager());
        }
    }

    @Override
    public void a(g manager) {
        super.a(manager);
        for (com.renvozo.library.camera.b.a_2 processor : processors) {
            processor.a(manager);
        }
    }

    @Override
    public String F_() {
        return f();
    }

    @Override
    public String G_() {
        return "MTFaceDetector";
    }

    @Override
    public Object a(c_2 frame, Map<String, Object> results) {
        MTFaceDetector d = detector;
        return d == null ? null : d.detect(frame.b.a, frame.b.b, frame.b.c, frame.b.d);
    }

    @Override
    public void a(Object result) {
    }

    @Override
    public void a(Object result, com.renvozo.library.renderarch.arch.d.a.g renderFrame) {
        for (com.renvozo.library.camera.b.b_2 item : manager().d()) {
            if (item instanceof b_2 && ((b_2) item).a()) {
                ((b_2) item).a((MTFaceData) result);
            }
        }
    }

    /** The processors that build on the faces. */
    public List<com.renvozo.library.camera.b.a_2> processors() {
        return processors;
    }

    @Override
    public int b() {
        return 1;
    }

    @Override
    public boolean c() {
        return detector != null;
    }

    public static class a_3 {
        public a_2 a() {
            return new a_2();
        }
    }
}
