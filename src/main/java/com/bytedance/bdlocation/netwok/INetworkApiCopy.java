/*
 * Declares one Retrofit call: a form-encoded POST to a URL the caller passes in, with the response
 * body returned as a String. Query parameters, encoded form fields, a header list, an extra tag
 * object and a boolean flag are each bound through their own Retrofit annotation.
 */
package com.bytedance.bdlocation.netwok;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import g.main.HeaderItem;

import java.util.List;
import java.util.Map;

public interface INetworkApiCopy {

    @POST
    @FormUrlEncoded
    Call<String> doPost(@MaxLength int maxRetryCount, @Url String url,
                        @QueryMap Map<String, String> queryParamMap,
                        @FieldMap(encode = true) Map<String, String> formFieldMap,
                        @HeaderList List<HeaderItem> headerList,
                        @ExtraInfo Object tag,
                        @AddCommonParam boolean canGzipRequestBody);

}
