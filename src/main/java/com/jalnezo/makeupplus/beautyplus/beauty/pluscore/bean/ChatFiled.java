/*
 * Pairs a uid and token with a local image path and an upload state, keyed by a Long id, as plain
 * data with direct getters and setters.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class ChatFiled extends BaseBean {
    private Long id;
    private String uid;
    private String token;
    private String imagePath;
    private Integer uploadState;

    public ChatFiled() {
    }
    /**
     * Sets all five fields as given. The no-argument constructor instead leaves every field null,
     * including uploadState, since all of them are boxed types.
     */
    public ChatFiled(Long id, String uid, String token, String imagePath, Integer uploadState) {
        this.id = id;
        this.uid = uid;
        this.token = token;
        this.imagePath = imagePath;
        this.uploadState = uploadState;
    }
    public Long getId() {
        return this.id;
    }
    public String getImagePath() {
        return this.imagePath;
    }

    public String getToken() {
        return this.token;
    }

    public String getUid() {
        return this.uid;
    }
    public Integer getUploadState() {
        return this.uploadState;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
    public void setUploadState(Integer uploadState) {
        this.uploadState = uploadState;
    }
}
