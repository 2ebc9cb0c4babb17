/*
 * Carries one skin entry: a question, a picture string, a sort value, and two groups of text,
 * conditioning and nursing, each with _1 and _2 variants. Every field has a plain getter and
 * setter, and nothing here links a base field to its numbered variants, so any such link lies with
 * the callers.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.skin;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;

public class SkinCommonDataBean extends BaseBean {

    private String conditioning;
    private String conditioning_1;
    private String conditioning_2;
    private String nursing;
    private String nursing_1;
    private String nursing_2;
    private String pic;
    private String question;
    /**
     * Primitive int, so an entry whose sort was never set reads as 0, while every String field
     * here reads as null until set.
     */
    private int sort;

    public String getConditioning() {
        return conditioning;
    }

    public String getConditioning_1() {
        return conditioning_1;
    }

    public String getConditioning_2() {
        return conditioning_2;
    }

    public String getNursing() {
        return nursing;
    }

    public String getNursing_1() {
        return nursing_1;
    }

    public String getNursing_2() {
        return nursing_2;
    }

    public String getPic() {
        return pic;
    }

    public String getQuestion() {
        return question;
    }

    public int getSort() {
        return sort;
    }

    public void setConditioning(String conditioning) {
        this.conditioning = conditioning;
    }

    public void setConditioning_1(String conditioning_1) {
        this.conditioning_1 = conditioning_1;
    }

    public void setConditioning_2(String conditioning_2) {
        this.conditioning_2 = conditioning_2;
    }

    public void setNursing(String nursing) {
        this.nursing = nursing;
    }

    public void setNursing_1(String nursing_1) {
        this.nursing_1 = nursing_1;
    }

    public void setNursing_2(String nursing_2) {
        this.nursing_2 = nursing_2;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
