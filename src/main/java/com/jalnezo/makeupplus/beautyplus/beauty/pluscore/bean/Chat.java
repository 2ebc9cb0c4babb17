/*
 * Carries one chat entry as plain data: a sender uid, text content, a role code, a time string, an
 * optional image with a hasimg flag, an upload state and a chatFail flag. Every accessor reads or
 * writes its field directly, and nothing is checked, converted or derived.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class Chat extends BaseBean {
    /**
     * The id is a boxed Float, so it may be null, and its getter and setter pass null through
     * unchanged.
     */
    private Float id;
    private String uid;
    private String content;
    private Integer role;
    private String time;
    /**
     * Boxed Boolean: a Chat built with the no-argument constructor returns null here, not false,
     * so unboxing it in a condition would throw.
     */
    private Boolean chatFail;
    private String image;
    private Integer hasimg;
    private Integer uploadState;

    public Chat() {
    }

    public Chat(Float id, String uid, String content, Integer role, String time, Boolean chatFail, String image, Integer hasimg, Integer uploadState) {
        this.id = id;
        this.uid = uid;
        this.content = content;
        this.role = role;
        this.time = time;
        this.chatFail = chatFail;
        this.image = image;
        this.hasimg = hasimg;
        this.uploadState = uploadState;
    }

    public Boolean getChatFail() {
        return this.chatFail;
    }

    public String getContent() {
        return this.content;
    }

    public Integer getHasimg() {
        return this.hasimg;
    }

    public Float getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public Integer getRole() {
        return this.role;
    }

    public String getTime() {
        return this.time;
    }

    public String getUid() {
        return this.uid;
    }

    public Integer getUploadState() {
        return this.uploadState;
    }

    public void setChatFail(Boolean chatFail) {
        this.chatFail = chatFail;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHasimg(Integer hasimg) {
        this.hasimg = hasimg;
    }

    public void setId(Float id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUploadState(Integer uploadState) {
        this.uploadState = uploadState;
    }
}
