// Stand-in for the maker's camera SDK: the fragment or activity hosting a camera.
package com.renvozo.library.camera;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

public class a_2 {
    private final Object host;
    View root;

    public a_2(Object host) {
        this.host = host;
    }

    public Context c() {
        if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        }
        return host instanceof Context ? (Context) host : null;
    }

    public View a(int id) {
        if (root != null) {
            return root.findViewById(id);
        }
        return host instanceof Activity ? ((Activity) host).findViewById(id) : null;
    }
}
