// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): hears fixes (error 0 for a good one) and status changes.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
