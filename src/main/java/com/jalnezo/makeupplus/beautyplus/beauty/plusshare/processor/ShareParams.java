/*
 * Holds the fields one share can carry. Only the Builder's static factories fill them, and each
 * factory leaves the fields it does not use null. The fields are private and have no setters, so
 * an instance never changes after creation, and a plain new ShareParams() has every field null.
 * Processors read the values through the getters, and ShareProcessor.text joins title, content and
 * link into the string that platforms receive.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor;

/**
 * What one share carries: text, a local image, or a web page (title, text, link and its image).
 */
public class ShareParams {
    private String title;
    private String content;
    private String imagePath;
    private String imageUrl;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public static class Builder {
        /**
         * Every factory below goes through this helper, which keeps the order of the five fields
         * in one place.
         */
        private static ShareParams of(String title, String content, String imagePath, String imageUrl, String linkUrl) {
            ShareParams params = new ShareParams();
            params.title = title;
            params.content = content;
            params.imagePath = imagePath;
            params.imageUrl = imageUrl;
            params.linkUrl = linkUrl;
            return params;
        }

        /** Text with a local image; a null path shares the text alone. */
        public static ShareParams create(String content, String imagePath) {
            return of(null, content, imagePath, null, null);
        }

        /** A web page whose image is still remote. */
        public static ShareParams create(String title, String content, String imageUrl, String linkUrl) {
            return of(title, content, null, imageUrl, linkUrl);
        }

        /** A plain link shared as text. */
        public static ShareParams createLink(String title, String linkUrl) {
            // The link is stored both as content and as linkUrl, so text() finds it inside the
            // content and does not append it again. Title T and link L give T, a newline, then L.
            return of(title, linkUrl, null, null, linkUrl);
        }

        /** A web page whose image has been downloaded to imagePath. */
        public static ShareParams createWebWithImagePath(String title, String content, String linkUrl, String imagePath) {
            return of(title, content, imagePath, null, linkUrl);
        }
    }
}
