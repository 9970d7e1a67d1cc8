/*
 * Nearby-search answer, carried as the data of the server's Response: one Poi per match, with its
 * key, properties, coordinates and distance.
 */
package com.bytedance.ttgame.module.location.api.model.lbs;

import java.util.List;
import java.util.Map;

public class NearPoiDataResult {
    public List<Poi> pois;

    public static class Poi {
        public String primaryKey;
        public Map<String, String> properties;
        public double longitude;
        public double latitude;
        public double distance;
    }
}
