/*
 * Mutable set of profile edits, built up through setters and handed on whole; only birthday can be
 * read back. Text fields stay null until set, but the four ints start at 0, so an untouched gender
 * or region id carries 0 rather than being absent. Each field's name is the key it is sent under,
 * so renaming a field changes what is sent.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/**
 * The edited profile sent to user/update, under the AccountUser field names; gender is 1 for
 * male, 2 for female. Unset text fields are left out.
 */
public class UserInfoParameters extends BaseBean {
    private String name;
    private String avatar;
    private String birthday;
    private int gender;
    private int country_id;
    private String country;
    private int province_id;
    private String province;
    private int city_id;
    private String city;

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
