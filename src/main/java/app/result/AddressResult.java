package app.result;

/**
 * The address a geocoder found for a point.
 */
public class AddressResult {

    /** The map the point was picked on. */
    public final String mapName;
    public final double latitude;
    public final double longitude;
    /** Name of the place or building. */
    public String name;
    /** The whole address. */
    public String address;
    /** Street, number and way from there. */
    public String detail;
    public String city;
    /** 0 found, 1 offline, 10 the service failed. */
    public int state;
    /** The service's own result code. */
    public int code;

    public AddressResult(String mapName, double latitude, double longitude) {
        this.mapName = mapName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "AddressResult{" + state + ", " + name + ", " + address + ", " + city + "}";
    }
}
