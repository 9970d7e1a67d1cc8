/*
 * Fetches settings from the GSDK server through a Retrofit API and turns the reply into the
 * settings library's Response. request builds a client, runs fetchSettings synchronously and hands
 * a reply whose message reads success to parseResponse. A network error, an empty body or any
 * other message yields a Response with success false. parseResponse turns the settings and
 * vid_info maps into JSON objects.
 */
package optional.location;

import com.bytedance.news.common.settings.api.RequestService;
import com.bytedance.news.common.settings.api.Response;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.location.api.LocationSettingsApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.json.JSONObject;

import timber.log.Timber;

public class SettingsRequestService implements RequestService {
    private static final String TAG = "SettingsRequestServiceImpl";

    @Override
    public Response request() {
        // A new Retrofit instance, pointed at the GSDK server URL, is created on every request.
        LocationSettingsApi settingsApi = ServiceManager.get().getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(LocationSettingsApi.class);
        Call<SettingsResponse> call = settingsApi.fetchSettings(true);
        SettingsResponse settingsResponse = null;
        try {
            // Exceptions are printed and swallowed, which leaves settingsResponse null so the
            // failure path below is taken.
            settingsResponse = call.execute().body();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (settingsResponse != null && settingsResponse.isSuccess()) {
            return parseResponse(settingsResponse);
        }

        Response failedResponse = new Response();
        failedResponse.success = false;
        return failedResponse;
    }

    /**
     * Returns null when the data block is absent, so request can return null even for a success
     * message.
     */
    private Response parseResponse(SettingsResponse settingsResponse) {
        if (settingsResponse.data != null) {
            Response response = new Response();
            try {
                JSONObject settingsJson;
                // A missing settings or vid_info map becomes an empty JSON object rather than
                // null.
                if (settingsResponse.data.settings != null) {
                    settingsJson = new JSONObject(settingsResponse.data.settings);
                } else {
                    settingsJson = new JSONObject();
                }

                response.success = settingsResponse.isSuccess();
                response.settingsData = new SettingsData(settingsJson, null);
                if (settingsResponse.data.vidInfo != null) {
                    response.vidInfo = new JSONObject(settingsResponse.data.vidInfo);
                } else {
                    response.vidInfo = new JSONObject();
                }
            } catch (Exception e) {
                // A conversion error is only logged, and the partly filled Response is still
                // returned.
                Timber.tag(TAG).w(e.toString());
            }
            return response;
        }
        return null;
    }

}
