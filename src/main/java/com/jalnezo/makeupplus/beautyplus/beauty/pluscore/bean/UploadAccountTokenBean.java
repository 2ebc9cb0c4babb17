/*
 * Read-only wrapper around the nested DataBean, which holds three strings and has only getters.
 * getData returns null when no data object was filled in, so check it before reading the inner
 * fields.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/**
 * The avatar's upload token: {"data": {"upload_token", "key", "img_url"}}.
 */
public class UploadAccountTokenBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        private String upload_token;
        private String key;
        private String img_url;

        public String getUpload_token() {
            return upload_token;
        }

        public String getKey() {
            return key;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
