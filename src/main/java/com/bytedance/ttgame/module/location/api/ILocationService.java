/*
 * Contract of the location module: one start-up call, synchronous lookups that return a Location
 * at once, and POI report, nearby search and delete, which answer later through an LbsCallback
 * with either a typed result or an ErrorRep.
 */
package com.bytedance.ttgame.module.location.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.List;
import java.util.Map;

public interface ILocationService {
    void initLocationSDK(Application application);

    void requestAndUpdateCurrentLocation(Activity context, LbsCallback<LocationDataResult> callback);

    Location getLocationByIp(Context context);

    Location getLocationInfo(Context context);

    void reportPoiData(Activity context, String dataSet, String primaryKey,
                       Map<String, String> poiProperties, LbsCallback<NoDataResult> callback);

    /**
     * Longitude comes before latitude here, the reverse of GetNearRequest's constructor; the tests
     * pass 116.4 and then 39.9.
     */
    void getNearPoiData(Activity context, String dataSet, double longitude, double latitude,
                        int radius, List<PoiFilter> filter, LbsCallback<NearPoiDataResult> callback);

    void deletePoiPoint(String dataSet, List<String> primaryKeys, LbsCallback<NoDataResult> callback);
}
