// Stand-in for the maker's push message: id, title, text and the link it opens.
package com.obtelio.pushkit.sdk.info;

import java.io.Serializable;

public class PushInfo implements Serializable {
    public String id;
    public String title;
    public String desc;
    public String uri;

    @Override
    public String toString() {
        return "PushInfo{id=" + id + ", title=" + title + ", desc=" + desc + ", uri=" + uri + "}";
    }
}
