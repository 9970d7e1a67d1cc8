// Stand-in for the location SDK's client: a request reads the last known fix, GPS first.
package com.bytedance.bdlocation.client;

import android.location.Location;
import android.location.LocationManager;

import com.bytedance.bdlocation.BDLocation;

public class BDLocationClient {
    public interface Callback {
        void onLocationChanged(BDLocation location);

        void onError(BDLocationException e);
    }

    public BDLocationClient(String name) {
    }

    // The last known fix is read at once: mode and time-out change nothing.
    public BDLocationClient setLocationMode(int mode) {
        return this;
    }

    public BDLocationClient setLocationTimeOut(long timeOut) {
        return this;
    }

    public void getLocation(Callback callback) {
        LocationManager manager = BDLocationConfig.context.getSystemService(LocationManager.class);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (fix == null) {
            callback.onError(new BDLocationException("no location fix"));
        } else {
            callback.onLocationChanged(new BDLocation(BDLocationConfig.context, fix));
        }
    }

    // The request ended with its callback.
    public void stopLocation() {
    }
}
