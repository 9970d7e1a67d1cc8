// Stand-in for the settings SDK's listener.
package g.main;

import com.bytedance.news.common.settings.api.SettingsData;

public interface SettingsUpdateListener {
    void onSettingsUpdated(SettingsData settingsData);
}
