// Stand-in for the maker's camera SDK: the list of components registered on one camera.
package com.renvozo.library.camera.b;

import com.renvozo.library.camera.MTCamera;

import java.util.ArrayList;

public class g {
    private final MTCamera camera;
    private final ArrayList<f> all;

    public g(MTCamera camera, ArrayList<f> all) {
        this.camera = camera;
        this.all = all;
    }

    /** Every registered component. */
    public ArrayList<f> a() {
        return all;
    }

    /** The registered camera components. */
    public ArrayList<b_2> d() {
        ArrayList<b_2> list = new ArrayList<>();
        for (f item : all) {
            if (item instanceof b_2) {
                list.add((b_2) item);
            }
        }
        return list;
    }

    /** The camera these components belong to. */
    public MTCamera c() {
        return camera;
    }
}
