// Stand-in for the maker's localizer listener: failed, coordinates found, country found, timed out.
package com.obtelio.countrylocation;

public interface c_2 {
    void a();

    void a(double longitude, double latitude);

    void a(Localizer.Type type, String content, LocationBean locationBean);

    void b();
}
