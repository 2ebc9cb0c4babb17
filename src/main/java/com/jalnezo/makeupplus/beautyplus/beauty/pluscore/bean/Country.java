/*
 * Plain mutable bean. Nothing in it computes pinyin or sortLetters, so whoever builds the rows
 * must set them before sorting.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/**
 * Country row of one language (lang), parsed from the bundled plists. pinyin and sortLetters are
 * filled for sorting and search.
 */
public class Country extends BaseBean {
    /**
     * Boxed Long, so it can be null until a row id is set.
     */
    private Long id;
    private String code;
    private String continent;
    /**
     * A numeric code kept beside the continent name; it reads 0 when never set.
     */
    private int continentCode;
    private String name;
    private String pinyin;
    private String sortLetters;
    /**
     * Tells which language a row belongs to; nothing here checks it against name or continent.
     */
    private String lang;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public int getContinentCode() {
        return continentCode;
    }

    public void setContinentCode(int continentCode) {
        this.continentCode = continentCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
