/*
 * Plain data holder for one shade: type and mode, before and after brightness and default alpha,
 * colour strings with a colour id, the parent pid, a state, and light, default and gloss alpha
 * with a light RGBA string. Values are stored exactly as given, with no parsing or range checks,
 * and numeric fields left unset by the no-argument constructor read as 0.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class ShadeBean extends BaseBean {
    private long id;
    private int type;
    private String mode;

    private int brightness;
    private int after_brightness;
    private String color;
    private String show_color;
    private int state;
    private long pid;
    private String color_id;

    /**
     * These capitalized fields share their setter parameters' names except for the case of the
     * first letter, which is why the setters and constructor assign them without this. Renaming a
     * parameter to the field's exact spelling would make the assignment write the parameter to
     * itself.
     */
    private int LightAlpha;
    private int DefaultAlpha;
    private int GlossAlpha;

    /**
     * Kept as the raw string; nothing here checks or converts its format.
     */
    private String LightColorRGBA;

    private int after_DefaultAlpha;

    public int getAfter_DefaultAlpha() {
        return after_DefaultAlpha;
    }

    public void setAfter_DefaultAlpha(int after_DefaultAlpha) {
        this.after_DefaultAlpha = after_DefaultAlpha;
    }

    public String getColor_id() {
        return color_id;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public int getLightAlpha() {
        return LightAlpha;
    }

    public void setLightAlpha(int lightAlpha) {
        LightAlpha = lightAlpha;
    }

    public int getDefaultAlpha() {
        return DefaultAlpha;
    }

    public void setDefaultAlpha(int defaultAlpha) {
        DefaultAlpha = defaultAlpha;
    }

    public int getGlossAlpha() {
        return GlossAlpha;
    }

    public void setGlossAlpha(int glossAlpha) {
        GlossAlpha = glossAlpha;
    }

    public String getLightColorRGBA() {
        return LightColorRGBA;
    }

    public void setLightColorRGBA(String lightColorRGBA) {
        LightColorRGBA = lightColorRGBA;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Arguments run in a different order from the field declarations: defaultAlpha comes right
     * after brightness, then after_brightness and after_DefaultAlpha follow, and pid comes before
     * state. Several neighbouring arguments share a type, so swapping them compiles silently.
     */
    public ShadeBean(long id, int type, String mode, int brightness, int defaultAlpha, int after_brightness, int after_DefaultAlpha, String color, String show_color, String color_id, long pid, int state, int lightAlpha, int glossAlpha, String lightColorRGBA) {
        this.id = id;
        this.type = type;
        this.mode = mode;
        this.brightness = brightness;
        DefaultAlpha = defaultAlpha;
        this.after_brightness = after_brightness;
        this.after_DefaultAlpha = after_DefaultAlpha;
        this.color = color;
        this.show_color = show_color;
        this.color_id = color_id;
        this.pid = pid;
        this.state = state;
        LightAlpha = lightAlpha;
        GlossAlpha = glossAlpha;
        LightColorRGBA = lightColorRGBA;
    }

    public int getAfter_brightness() {
        return after_brightness;
    }

    public void setAfter_brightness(int after_brightness) {
        this.after_brightness = after_brightness;
    }

    public ShadeBean() {
    }



    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }



    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getShow_color() {
        return show_color;
    }

    public void setShow_color(String show_color) {
        this.show_color = show_color;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
