/*
 * Key and value that a POI's properties must match for the nearby search to return it.
 */
package com.bytedance.ttgame.module.location.api.model.lbs;

public class PoiFilter {
    public String key;
    public String value;

    public PoiFilter(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
