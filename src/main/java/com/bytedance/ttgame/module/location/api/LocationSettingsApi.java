/*
 * Retrofit interface whose single GET to /service/settings/v3/ returns a SettingsResponse; the
 * boolean is bound to @AddCommonParam.
 */
package com.bytedance.ttgame.module.location.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;

import optional.location.SettingsResponse;

public interface LocationSettingsApi {
    @GET("/service/settings/v3/")
    Call<SettingsResponse> fetchSettings(@AddCommonParam boolean canGzip);
}
