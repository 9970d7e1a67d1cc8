/*
 * Receives one BDLocation fix or a failure message from a location lookup.
 */
package optional.location;

import com.bytedance.bdlocation.BDLocation;

public interface LocationCallback {
    void onLocation(BDLocation location);

    void onFailure(String message);
}
