/*
 * Body of the delete POST sent by Request.deletePOIData: the data set, app id, access token, and
 * the primary keys to remove.
 */
package com.bytedance.ttgame.module.location.impl;

import java.util.List;

public class DelDataRequest {
  public String dataSet;
  public int appId;
  public String accessToken;
  public List<String> primaryKeys;

  public DelDataRequest(String dataSet, int appId, String accessToken, List<String> primaryKeys) {
    this.dataSet = dataSet;
    this.appId = appId;
    this.accessToken = accessToken;
    this.primaryKeys = primaryKeys;
  }
}
