// Stand-in for the maker's plist reader: parses an XML property list from the assets.
package com.renvozo.core.parse;

import android.content.res.AssetManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class MtePlistParser {
    /** The root dict or array of the plist at assetPath, or null when it has neither. */
    public MteDict parse(String assetPath, AssetManager assets) throws IOException, XmlPullParserException {
        try (InputStream in = assets.open(assetPath)) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            while (p.next() != XmlPullParser.END_DOCUMENT) {
                if (p.getEventType() == XmlPullParser.START_TAG && !"plist".equals(p.getName())) {
                    Object root = value(p);
                    return root instanceof MteDict ? (MteDict) root : null;
                }
            }
            return null;
        }
    }

    /** Reads the element the parser is on, leaving it on the element's end tag. */
    private static Object value(XmlPullParser p) throws IOException, XmlPullParserException {
        String tag = p.getName();
        if ("dict".equals(tag) || "array".equals(tag)) {
            MteDict dict = new MteDict();
            String key = null;
            while (p.nextTag() == XmlPullParser.START_TAG) {
                if ("key".equals(p.getName())) {
                    key = p.nextText();
                } else {
                    dict.put(key != null ? key : String.valueOf(dict.size()), value(p));
                    key = null;
                }
            }
            return dict;
        }
        if ("true".equals(tag) || "false".equals(tag)) {
            p.nextTag();
            return "true".equals(tag);
        }
        String text = p.nextText().trim();
        if ("integer".equals(tag)) {
            return Long.valueOf(text).intValue();
        }
        if ("real".equals(tag)) {
            return Double.valueOf(text);
        }
        return text;
    }
}
