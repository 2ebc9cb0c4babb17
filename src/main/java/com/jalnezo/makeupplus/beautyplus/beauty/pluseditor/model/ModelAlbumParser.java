/*
 * Both public methods stream the same asset XML through read. parseModelXml takes every model
 * image path, copies each asset under EditorPaths.rootDir and returns beans for those that copied.
 * parseFaces reads again and collects the face elements of the one model whose local path equals
 * the given path. Nothing is cached, so each call reopens and reparses the asset.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.model;

import java.io.Closeable;
import android.content.Context;
import android.util.Xml;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.d.e;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ModelAlbumBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facepoint.FacePointSet;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.path.EditorPaths;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the bundled model pictures from assets/model/model.xml:
 * {@code <model image="model/x.png"><face width height offset="x,y" points="x,y,..."/></model>}.
 * Each picture is copied out of the assets once, so it can be opened as a file.
 */
public class ModelAlbumParser {
    private static final String MODEL_XML = "model/model.xml";

    public static List<ModelAlbumBean> parseModelXml() {
        List<ModelAlbumBean> models = new ArrayList<>();
        for (String image : read(null, null)) {
            String path = copyAsset(image);
            // A picture that failed to copy is left out, so the list can be shorter than the
            // number of model elements.
            if (path != null) {
                ModelAlbumBean bean = new ModelAlbumBean();
                bean.setPath(path);
                models.add(bean);
            }
        }
        return models;
    }

    /**
     * The face point sets listed for the model picture copied to path.
     */
    public static List<FacePointSet> parseFaces(String path) {
        List<FacePointSet> faces = new ArrayList<>();
        read(path, faces);
        return faces;
    }

    /**
     * For image model/a.png this is rootDir followed by model/a.png, the same file copyAsset
     * writes.
     */
    private static String localPath(String image) {
        return EditorPaths.rootDir + image;
    }

    /**
     * Returns the image of every model; when faces is given, also adds the faces of the model
     * whose local path is path.
     */
    private static List<String> read(String path, List<FacePointSet> faces) {
        List<String> images = new ArrayList<>();
        InputStream in = null;
        try {
            in = BaseApplication.getApplication().getAssets().open(MODEL_XML);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Image of the most recent model; a face belongs to the model opened before it, and
            // faces ahead of any model are skipped.
            String image = null;
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("model".equals(parser.getName())) {
                    image = parser.getAttributeValue(null, "image");
                    images.add(image);
                } else if ("face".equals(parser.getName()) && faces != null && image != null
                        && localPath(image).equals(path)) {
                    // A missing or non-numeric width or height throws NumberFormatException, which
                    // the catch turns into an early end: the images and faces read so far are
                    // returned.
                    faces.add(new FacePointSet(floats(parser.getAttributeValue(null, "offset")),
                            floats(parser.getAttributeValue(null, "points")),
                            Integer.parseInt(parser.getAttributeValue(null, "width")),
                            Integer.parseInt(parser.getAttributeValue(null, "height"))));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            e.a((Closeable) in);
        }
        return images;
    }

    private static float[] floats(String text) {
        // A missing attribute gives null, which is stored as is in the FacePointSet.
        if (text == null) {
            return null;
        }
        // For "12.5, 30" this yields {12.5f, 30f}; an empty attribute splits into one empty part,
        // whose parseFloat throws and ends read.
        String[] parts = text.split(",");
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Float.parseFloat(parts[i].trim());
        }
        return values;
    }

    private static String copyAsset(String image) {
        File file = new File(localPath(image));
        // An existing file is reused without comparing it to the asset, so each picture is copied
        // once.
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        Context context = BaseApplication.getApplication();
        InputStream in = null;
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            in = context.getAssets().open(image);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is removed, so the next call copies again instead of reusing it.
            file.delete();
            return null;
        } finally {
            e.a((Closeable) in);
            e.a(out);
        }
    }
}
