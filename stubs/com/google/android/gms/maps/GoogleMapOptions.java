// Stand-in for the Google Maps SDK (com.google.android.gms.maps): how a new map starts; the app
// only names the type in its map delegates and sets no option.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
