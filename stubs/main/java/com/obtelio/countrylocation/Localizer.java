// Stand-in for the maker's country localizer: the kinds of source a country can be found from.
package com.obtelio.countrylocation;

public class Localizer {
    public enum Type {
        SIM, GPS, IP, TIMEZONE
    }
}
