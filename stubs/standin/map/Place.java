// Stand-in core shared by the Tencent, Google and AMap SDK stand-ins: one place of the place list
// that stands in for their geocoding and search services.
package standin.map;

import map.CoordinateConverter;

/**
 * Places here come only from the fixed list in PlaceList, whereas the real map SDKs build their
 * place results from their online geocoding and search services.
 */
public final class Place {
    public final String name;
    public final String address;
    public final String district;
    public final String city;
    public final String province;
    public final String country;
    /** WGS-84. */
    public final double lat;
    public final double lng;

    Place(String name, String address, String district, String city, String province, String country, double lat, double lng) {
        this.name = name;
        this.address = address;
        this.district = district;
        this.city = city;
        this.province = province;
        this.country = country;
        this.lat = lat;
        this.lng = lng;
    }

    /** Latitude in GCJ-02 (the Tencent and AMap datum) when gcj02 is set, else in WGS-84. */
    public double latitude(boolean gcj02) {
        return gcj02 ? CoordinateConverter.toGcj02(lat, lng).getLatitude() : lat;
    }

    public double longitude(boolean gcj02) {
        return gcj02 ? CoordinateConverter.toGcj02(lat, lng).getLongitude() : lng;
    }

    /** The whole address: largest part first in China, smallest first elsewhere. */
    public String fullAddress() {
        if ("中国".equals(country)) {
            return province + (city.equals(province) ? "" : city) + district + address;
        }
        return address + ", " + district + ", " + city + ", " + province + ", " + country;
    }

    /** Metres from this place to a WGS-84 point. */
    public double distanceTo(double wgsLat, double wgsLng) {
        return PlaceList.distance(lat, lng, wgsLat, wgsLng);
    }
}
