/*
 * Holds one picture upload record: a local id, the picture path, logs and points strings, and
 * integer type and state codes. Values are set through the full constructor or through setters.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class UploadPicBean extends BaseBean {
    private Long id;
    private String picPath;
    private String logs;
    private String points;
    /**
     * type and state are boxed, so an object from the empty constructor returns null for both
     * rather than zero.
     */
    private Integer type;
    private Integer state;
public UploadPicBean(Long id, String picPath, String logs, String points,
        Integer type, Integer state) {
    this.id = id;
    this.picPath = picPath;
    this.logs = logs;
    this.points = points;
    this.type = type;
    this.state = state;
}
public UploadPicBean() {
}
public Long getId() {
    return this.id;
}
public String getLogs() {
    return this.logs;
}
public String getPicPath() {
    return this.picPath;
}
public String getPoints() {
    return this.points;
}
public Integer getState() {
    return this.state;
}
public Integer getType() {
    return this.type;
}
public void setId(Long id) {
    this.id = id;
}
public void setLogs(String logs) {
    this.logs = logs;
}
public void setPicPath(String picPath) {
    this.picPath = picPath;
}
public void setPoints(String points) {
    this.points = points;
}
public void setState(Integer state) {
    this.state = state;
}
public void setType(Integer type) {
    this.type = type;
}

}
