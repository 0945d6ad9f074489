// Stand-in for the AMap search SDK (com.amap.api.services.geocoder): the answer of a forward geocoding, which the app never asks for.
package com.amap.api.services.geocoder;

/**
 * Empty here; the SDK's result carries its query and the found addresses.
 */
public class GeocodeResult {
}
