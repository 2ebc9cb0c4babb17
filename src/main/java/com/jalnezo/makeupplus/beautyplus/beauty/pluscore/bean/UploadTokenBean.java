/*
 * Holds an upload token together with its key and expiry time, all kept as strings.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class UploadTokenBean extends BaseBean {

    private String expires_at;
    private String key;
    private String upload_token;
    /**
     * Takes the token first and the expiry last, the reverse of the field order, and stores each
     * value through its setter.
     */
    public UploadTokenBean(String upload_token, String key, String expires_at) {
        this.setUpload_token(upload_token);
        this.setKey(key);
        this.setExpires_at(expires_at);
    }

    public UploadTokenBean() {
    }

    public String getExpires_at() {
        return expires_at;
    }

    public String getKey() {
        return key;
    }

    public String getUpload_token() {
        return upload_token;
    }

    public void setExpires_at(String expires_at) {
        this.expires_at = expires_at;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUpload_token(String upload_token) {
        this.upload_token = upload_token;
    }
}
