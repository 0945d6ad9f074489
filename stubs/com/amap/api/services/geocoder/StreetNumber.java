// Stand-in for the AMap search SDK (com.amap.api.services.geocoder): where a point lies from the nearest known street address.
package com.amap.api.services.geocoder;

public class StreetNumber {
    String street;
    String number;
    String direction;
    float distance;

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    /** The side of the street address the point lies on, such as 东 or 西北. */
    public String getDirection() {
        return direction;
    }

    public float getDistance() {
        return distance;
    }
}
