// Stand-in for the settings SDK's manager of one settings id: it fetches them off the main thread,
// saves them and hands them to its listeners on the main thread.
package com.bytedance.news.common.settings;

import com.bytedance.news.common.settings.api.Response;
import com.bytedance.ttgame.framework.module.network.AppExecutors;

import g.main.SettingsUpdateListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Supplier;

import sdk.main.AppContextHolder;
import sdk.main.SettingsStore;

public class IndividualManager {
    private static final Map<String, IndividualManager> MANAGERS = new ConcurrentHashMap<>();
    private final String id;
    // A listener may remove itself while it is called.
    private final Set<SettingsUpdateListener> listeners = new CopyOnWriteArraySet<>();
    private SettingsConfig config;

    private IndividualManager(String id) {
        this.id = id;
    }

    public static IndividualManager obtainManager(String id) {
        return MANAGERS.computeIfAbsent(id, IndividualManager::new);
    }

    public void init(Supplier<SettingsConfig> provider) {
        config = provider.get();
        AppContextHolder.setContext(config.context);
    }

    public void registerListener(SettingsUpdateListener listener, boolean onMainThread) {
        listeners.add(listener);
    }

    public void unregisterListener(SettingsUpdateListener listener) {
        listeners.remove(listener);
    }

    // A failed or empty response changes nothing.
    public void updateSettings(boolean force) {
        SettingsConfig config = this.config;
        new Thread(() -> {
            Response response = config.requestService.request();
            if (response == null || !response.success || response.settingsData == null) {
                return;
            }
            SettingsStore.getInstance(config.context).saveSettings(id, response.settingsData);
            AppExecutors.getInstance().mainThread().execute(() -> {
                for (SettingsUpdateListener listener : listeners) {
                    listener.onSettingsUpdated(response.settingsData);
                }
            });
        }).start();
    }
}
