/*
 * Coordinate pair; its constructor takes longitude first, the reverse of GetNearRequest's.
 */
package com.bytedance.ttgame.module.location.impl;

public class LatLng {
  public double longitude;
  public double latitude;

  public LatLng(double longitude, double latitude) {
    this.longitude = longitude;
    this.latitude = latitude;
  }
}
