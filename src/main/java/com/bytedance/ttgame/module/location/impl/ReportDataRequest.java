/*
 * Body of the report POST sent by Request.reportPOIData: data set, app id, access token, and a
 * list of points, so one request can carry several.
 */
package com.bytedance.ttgame.module.location.impl;

import java.util.List;

public class ReportDataRequest {
  public String dataSet;
  public int appId;
  public String accessToken;
  public List<Point> points;

  public ReportDataRequest(String dataSet, int appId, String accessToken, List<Point> points) {
    this.dataSet = dataSet;
    this.appId = appId;
    this.accessToken = accessToken;
    this.points = points;
  }
}
