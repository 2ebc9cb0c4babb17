// Stand-in for the maker's AR kernel: one loaded effect plist.
// Without the kernel's parser a plist is one part whose parameters are the strength sliders its
// "Sliders" array names (their parameter flags); what is done to it (enabled, applied, layer) is kept here.
package com.renvozo.mtlab.arkernelinterface.core;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamControlJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamSliderControlJNI;
import com.renvozo.mtlab.arkernelinterface.core.PartControl.ARKernelStaticPartControlInterfaceJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ARKernelPlistDataInterfaceJNI {
    public enum DataRequireType { DataRequire_Face3DReconstructorV1, DataRequire_Face3DReconstructorV2 }

    public final String path;
    public final String basePath;
    public boolean enabled;
    public boolean applied;
    public int layer;
    private final ARKernelPartControlInterfaceJNI[] parts;

    ARKernelPlistDataInterfaceJNI(String path, String basePath) {
        this.path = path;
        this.basePath = basePath;
        parts = new ARKernelPartControlInterfaceJNI[]{new ARKernelStaticPartControlInterfaceJNI(0, sliders(path))};
    }

    /** The plist (a file, else an asset) names its sliders: <key>Sliders</key><array><integer>flag</integer>...</array>. */
    private static ARKernelParamControlJNI[] sliders(String path) {
        List<ARKernelParamControlJNI> list = new ArrayList<>();
        try (InputStream in = new File(path).isFile() ? new FileInputStream(path) : BaseApplication.getApplication().getAssets().open(path)) {
            Matcher array = Pattern.compile("<key>Sliders</key>\\s*<array>(.*?)</array>", Pattern.DOTALL)
                    .matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (Matcher m = Pattern.compile("<integer>(\\d+)</integer>").matcher(array.find() ? array.group(1) : ""); m.find(); ) {
                list.add(new ARKernelParamSliderControlJNI(Integer.parseInt(m.group(1))));
            }
        } catch (Exception e) {
            // unreadable plist: no sliders
        }
        return list.toArray(new ARKernelParamControlJNI[0]);
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /** Layer order. */
    public void a(int layer) {
        this.layer = layer;
    }

    public boolean a(DataRequireType type) {
        return false;
    }

    public ARKernelPartControlInterfaceJNI[] d() {
        return parts;
    }

    /** Whether the plist loaded usable. */
    public boolean e() {
        return true;
    }

    /** Whether it is in the kernel's render list. */
    public boolean f() {
        return true;
    }

    /** Puts it on screen. */
    public void g() {
        applied = true;
    }

    /** Takes it off screen. */
    public void h() {
        applied = false;
    }

    public int i() {
        return parts.length;
    }

    /** Whether it has parts. */
    public boolean j() {
        return parts.length > 0;
    }
}
