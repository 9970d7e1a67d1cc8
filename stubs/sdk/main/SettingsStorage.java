// Stand-in for the settings SDK's storage of one settings name, in SharedPreferences.
package sdk.main;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStorage {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public SettingsStorage(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void apply() {
        editor.apply();
    }
}
