// Stand-in for the maker's location result: continent, country and area of the user.
package com.obtelio.countrylocation;

public class LocationBean {
    private int continent_code;
    private String area_code;
    private String continent;
    private String country_code;
    private String province;
    private String country;
    private String area;

    public LocationBean(int continent_code, String area_code, String continent, String country_code,
                        String province, String country, String area) {
        this.continent_code = continent_code;
        this.area_code = area_code;
        this.continent = continent;
        this.country_code = country_code;
        this.province = province;
        this.country = country;
        this.area = area;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getArea() {
        return area;
    }

    public String getArea_code() {
        return area_code;
    }

    @Override
    public String toString() {
        return "LocationBean{continent_code=" + continent_code + ", area_code=" + area_code + ", continent=" + continent
                + ", country_code=" + country_code + ", province=" + province + ", country=" + country + ", area=" + area + "}";
    }
}
