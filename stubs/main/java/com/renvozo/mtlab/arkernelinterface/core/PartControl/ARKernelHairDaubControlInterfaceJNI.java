// Stand-in for the maker's AR kernel: the hair painting part; keeps the brush state and strokes.
package com.renvozo.mtlab.arkernelinterface.core.PartControl;

import android.graphics.Point;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamControlJNI;

import java.util.ArrayList;
import java.util.List;

public class ARKernelHairDaubControlInterfaceJNI extends ARKernelPartControlInterfaceJNI {
    public int mode;
    public int brushSize;
    public float strength;
    public String maskPath;
    public ARKernelPlistDataInterfaceJNI colorData;
    public final List<Point> strokes = new ArrayList<>();

    public ARKernelHairDaubControlInterfaceJNI(int type, ARKernelParamControlJNI[] params) {
        super(type, params);
    }

    public void a(int mode) {
        this.mode = mode;
    }

    public void b(int brushSize) {
        this.brushSize = brushSize;
    }

    public void a(float strength) {
        this.strength = strength;
    }

    public void a(String maskPath) {
        this.maskPath = maskPath;
    }

    public void a(ARKernelPlistDataInterfaceJNI colorData) {
        this.colorData = colorData;
    }

    public void a(int x, int y) {
        strokes.add(new Point(x, y));
    }
}
