/*
 * Plain profile bean with a getter and setter for each field; the field names match the API keys,
 * underscores included.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/**
 * Signed-in user profile as the user-info API returns it. gender is 1 for male, 2 for female,
 * null when unset.
 */
public class AccountUser extends BaseBean {
    private long id;
    private String name;
    private String avatar;
    private String phone;
    /**
     * Kept as the server's string; no date parsing happens here.
     */
    private String birthday;
    /**
     * Integer rather than int, so an unset gender stays null instead of reading as 0.
     */
    private Integer gender;
    /**
     * The region ids are primitive ints, so an absent id reads as 0.
     */
    private int country_id;
    private int province_id;
    private int city_id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * May return null; unboxing the result into an int then throws NullPointerException.
     */
    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public int getCountry_id() {
        return country_id;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }
}
