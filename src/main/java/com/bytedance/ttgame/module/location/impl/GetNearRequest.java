/*
 * Body of the nearby-search POST sent by Request.getPOIDataList: data set, app id, access token,
 * the query point, the search radius and the property filters.
 */
package com.bytedance.ttgame.module.location.impl;

import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;

import java.util.List;

public class GetNearRequest {
  public String dataSet;
  public int appId;
  public String accessToken;
  public double latitude;
  public double longitude;
  public int radius;
  public LatLng location;
  public List<PoiFilter> filters;

  /**
   * Latitude comes before longitude here, unlike in getNearPoiData and LatLng; a swapped pair
   * still builds and simply queries the wrong place.
   */
  public GetNearRequest(String dataSet, int appId, String accessToken, double latitude,
                        double longitude, int radius, LatLng location, List<PoiFilter> filters) {
    this.dataSet = dataSet;
    this.appId = appId;
    this.accessToken = accessToken;
    this.latitude = latitude;
    this.longitude = longitude;
    this.radius = radius;
    this.location = location;
    this.filters = filters;
  }
}
