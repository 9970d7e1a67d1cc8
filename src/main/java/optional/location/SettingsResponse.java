/*
 * Gson model of the settings reply: a message plus a data block with settings and vid_info maps.
 * Success means the message equals success, ignoring case.
 */
package optional.location;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SettingsResponse {
    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public ResponseData data;

    public boolean isSuccess() {
        return "success".equalsIgnoreCase(message);
    }

    public static class ResponseData {
        @SerializedName("settings")
        public Map<String, Object> settings;

        @SerializedName("vid_info")
        public Map<String, Object> vidInfo;
    }
}
