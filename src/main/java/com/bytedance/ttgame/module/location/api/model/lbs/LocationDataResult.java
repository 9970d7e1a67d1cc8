/*
 * Success value of requestAndUpdateCurrentLocation: a status code beside the resolved Location;
 * the tests read only the location.
 */
package com.bytedance.ttgame.module.location.api.model.lbs;

import com.bytedance.ttgame.sdk.module.location.model.Location;

public class LocationDataResult {
    public int code;
    public Location location;

    public LocationDataResult(int code, Location location) {
        this.code = code;
        this.location = location;
    }
}
