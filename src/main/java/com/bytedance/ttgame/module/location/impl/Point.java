/*
 * One POI in a report body: its primary key, free-form string properties, and the coordinates it
 * is stored at.
 */
package com.bytedance.ttgame.module.location.impl;

import java.util.Map;

public class Point {
  public String primaryKey;
  public Map<String, String> properties;
  public LatLng location;

  public Point(String primaryKey, Map<String, String> properties, LatLng location) {
    this.primaryKey = primaryKey;
    this.properties = properties;
    this.location = location;
  }
}
