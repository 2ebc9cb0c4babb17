/*
 * Adds skin fields to the shared part fields: an age, a pic string, a summary, a question list, a
 * colour and a quality. Every one of these is a String except the question list, so skin age is
 * kept as text and never checked as a number. The class fills MakeupReportResult's concealer slot
 * and the skin part slot of both SkinReportBean and SkinPartBean.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup;

import java.util.List;

public class SkinPartResult extends BasePartResult {

    private String skin_age;
    private String pic;
    private String summary;
    /**
     * Stored and returned by reference, so changes to the returned list show up in this object.
     */
    private List<String> question;
    private String skin_color;
    private String skin_quality;

    public String getSkin_age() {
        return skin_age;
    }

    public void setSkin_age(String skin_age) {
        this.skin_age = skin_age;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<String> getQuestion() {
        return question;
    }

    public void setQuestion(List<String> question) {
        this.question = question;
    }

    public String getSkin_color() {
        return skin_color;
    }

    public void setSkin_color(String skin_color) {
        this.skin_color = skin_color;
    }

    public String getSkin_quality() {
        return skin_quality;
    }

    public void setSkin_quality(String skin_quality) {
        this.skin_quality = skin_quality;
    }
}
