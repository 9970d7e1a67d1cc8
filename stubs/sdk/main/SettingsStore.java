// Stand-in for the settings SDK's store of the last settings fetched per id, in SharedPreferences.
package sdk.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.SettingsData;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        prefs = context.getSharedPreferences("settings_store", Context.MODE_PRIVATE);
    }

    public static SettingsStore getInstance(Context context) {
        return new SettingsStore(context);
    }

    public void saveSettings(String id, SettingsData data) {
        prefs.edit().putString(id + ".settings", data.getAppSettings().toString())
                .putString(id + ".token", data.getToken()).apply();
    }

    // Null when nothing was saved under the id.
    public SettingsData getSettings(String id) {
        String settings = prefs.getString(id + ".settings", null);
        try {
            return settings == null ? null
                    : new SettingsData(new JSONObject(settings), prefs.getString(id + ".token", null));
        } catch (JSONException e) {
            return null;
        }
    }
}
