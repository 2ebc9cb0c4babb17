// Stand-in for the maker's picture collection SDK: metadata of a collected picture.
package com.renvozo.library.mtpicturecollection.core.entity;

import com.google.gson.JsonObject;

public class CollectionInfo {
    private final int sceneId, width, height;
    private final double longitude, latitude;
    private final JsonObject extra;

    private CollectionInfo(Builder b) {
        sceneId = b.sceneId;
        width = b.width;
        height = b.height;
        longitude = b.longitude;
        latitude = b.latitude;
        extra = b.extra;
    }

    public int getSceneId() {
        return sceneId;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /** The metadata as JSON, as stored beside the picture. */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("scene_id", sceneId);
        o.addProperty("width", width);
        o.addProperty("height", height);
        o.addProperty("longitude", longitude);
        o.addProperty("latitude", latitude);
        if (extra != null) {
            o.add("extra", extra);
        }
        return o;
    }

    public static class Builder {
        private final int sceneId;
        private int width, height;
        private double longitude, latitude;
        private JsonObject extra;

        public Builder(int sceneId) {
            this.sceneId = sceneId;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setLocation(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
            return this;
        }

        public Builder setExtra(JsonObject extra) {
            this.extra = extra;
            return this;
        }

        public CollectionInfo build() {
            return new CollectionInfo(this);
        }
    }
}
