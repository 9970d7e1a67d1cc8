// Stand-in for the settings SDK's bookkeeping per settings name, in SharedPreferences: the version,
// the migrated mark and the token; a key is present when SettingsStorage of that name holds it.
package sdk.main;

import android.content.Context;
import android.content.SharedPreferences;

public class OneSpHelper {
    private final Context context;
    private final SharedPreferences prefs;

    private OneSpHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("one_sp", Context.MODE_PRIVATE);
    }

    public static OneSpHelper getInstance(Context context) {
        return new OneSpHelper(context);
    }

    public int getVersion(String name) {
        return prefs.getInt(name + ".version", 0);
    }

    public void setVersion(String name, int version) {
        prefs.edit().putInt(name + ".version", version).apply();
    }

    public boolean containsKey(String name, String key) {
        return new SettingsStorage(context, name).contains(key);
    }

    public boolean isMigrated(String name) {
        return prefs.getBoolean(name + ".migrated", false);
    }

    public void markMigrated(String name) {
        prefs.edit().putBoolean(name + ".migrated", true).apply();
    }

    public void saveToken(String name, String token) {
        prefs.edit().putString(name + ".token", token).apply();
    }
}
