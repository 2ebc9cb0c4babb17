// Stand-in for the maker's account place: country, province and city by id (0 = none), names filled in by the caller.
package com.renvozo.library.account.city.util;

import java.util.ArrayList;

public class AccountSdkPlace {
    public Country country;
    public Province province;
    public City city;

    public AccountSdkPlace(int countryId, int provinceId, int cityId) {
        country = countryId == 0 ? null : new Country(countryId);
        province = provinceId == 0 ? null : new Province(provinceId);
        city = cityId == 0 ? null : new City(cityId);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccountSdkPlace)) {
            return false;
        }
        AccountSdkPlace p = (AccountSdkPlace) o;
        return id(country) == id(p.country) && id(province) == id(p.province) && id(city) == id(p.city);
    }

    @Override
    public int hashCode() {
        return (id(country) * 31 + id(province)) * 31 + id(city);
    }

    private static int id(Node node) {
        return node == null ? 0 : node.id;
    }

    abstract static class Node implements Comparable<Node> {
        public int id;
        public String name;

        @Override
        public int compareTo(Node o) {
            return Integer.compare(id, o.id);
        }
    }

    public static class Country extends Node {
        public final ArrayList<Province> provinceArrayList = new ArrayList<>();

        public Country() {
        }

        Country(int id) {
            this.id = id;
        }
    }

    public static class Province extends Node {
        public final ArrayList<City> cityArrayList = new ArrayList<>();

        public Province() {
        }

        Province(int id) {
            this.id = id;
        }
    }

    public static class City extends Node {
        public City() {
        }

        City(int id) {
            this.id = id;
        }
    }
}
