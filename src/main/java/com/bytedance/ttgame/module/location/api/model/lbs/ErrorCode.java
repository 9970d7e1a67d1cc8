/*
 * Failure kinds sent as ErrorRep.code; because the ordinal is the code, adding a constant anywhere
 * but the end renumbers every later one.
 */
package com.bytedance.ttgame.module.location.api.model.lbs;

/**
 * Callers see the ordinal as the code: SUCCESS stays first, so it is 0 like the server's success.
 */
public enum ErrorCode {
    SUCCESS,
    PARAM_INVALID_ERROR,
    PERMISSION_DENY_ERROR,
    GPS_NOT_OPEN_ERROR,
    NOT_LOGIN_ERROR,
    NET_ERROR,
    GET_LOCATION_FAILED_ERROR,
    REPORT_LOCATION_ERROR,
    GET_NEAR_POI_DATA_ERROR,
    DEL_POI_DATA_ERROR
}
