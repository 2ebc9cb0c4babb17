/*
 * Holds the country string of the lookup answer. It has no setter, and toString prints the value,
 * null included, for logging.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

/** The IP lookup answer: the country code of the caller. */
public class CountryBean {
    private String country;

    public String getCountry() {
        return country;
    }

    @Override
    public String toString() {
        return "CountryBean{country=" + country + "}";
    }
}
