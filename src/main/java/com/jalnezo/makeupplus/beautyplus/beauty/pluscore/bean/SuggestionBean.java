/*
 * Holds suggested profile values, a name, avatar and birthday as strings and gender, province,
 * city and country as ints, each exposed through a getter and setter pair with no validation.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

public class SuggestionBean extends BaseBean {

    private String suggested_name;
    /**
     * Primitive int, so a value that was never set reads as 0 and cannot be told apart from an
     * explicit 0; the same holds for the three location fields.
     */
    private int suggested_gender;
    private String suggested_avatar;
    /**
     * Kept as a raw string; no date parsing or format check happens here.
     */
    private String suggested_birthday;
    private int suggested_province;
    private int suggested_city;
    private int suggested_country;

    public String getSuggested_name() {
        return suggested_name;
    }

    public void setSuggested_name(String suggested_name) {
        this.suggested_name = suggested_name;
    }

    public int getSuggested_gender() {
        return suggested_gender;
    }

    public void setSuggested_gender(int suggested_gender) {
        this.suggested_gender = suggested_gender;
    }

    public String getSuggested_avatar() {
        return suggested_avatar;
    }

    public void setSuggested_avatar(String suggested_avatar) {
        this.suggested_avatar = suggested_avatar;
    }

    public String getSuggested_birthday() {
        return suggested_birthday;
    }

    public void setSuggested_birthday(String suggested_birthday) {
        this.suggested_birthday = suggested_birthday;
    }

    public int getSuggested_province() {
        return suggested_province;
    }

    public void setSuggested_province(int suggested_province) {
        this.suggested_province = suggested_province;
    }

    public int getSuggested_city() {
        return suggested_city;
    }

    public void setSuggested_city(int suggested_city) {
        this.suggested_city = suggested_city;
    }

    public int getSuggested_country() {
        return suggested_country;
    }

    public void setSuggested_country(int suggested_country) {
        this.suggested_country = suggested_country;
    }
}
