/*
 * Keeps one integer setting, under the key locationsdk, in a SettingsStorage and refreshes it from
 * SettingsData. getLocationSettings reads the stored value. updateSettings applies fresh data when
 * it is given. When it gets null instead, it uses a saved version, a per-key flag and a migration
 * mark to decide whether to reload the last settings from SettingsStore. Any data obtained is
 * written into storage, and its token is saved through OneSpHelper.
 */
package com.bytedance.ttgame.module.location.impl.settings;

import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.services.apm.api.IEnsure;
import com.bytedance.ttgame.module.location.api.LocationSettings;
import com.google.gson.Gson;

import sdk.main.AppContextHolder;
import sdk.main.ExposedManager;
import sdk.main.InstanceCreator;
import sdk.main.OneSpHelper;
import sdk.main.ServiceLocator;
import sdk.main.SettingsStorage;
import sdk.main.SettingsStore;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class LocationSettings$$Impl implements LocationSettings {

    private final static int VERSION = 552338533;
    private final static Gson GSON = new Gson();
    private SettingsStorage mStorage;
    private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();
    private ExposedManager mExposedManager;
    private IEnsure iEnsure;

    private final InstanceCreator mInstanceCreator = new InstanceCreator() {
        @Override
        public <T> T create(Class<T> c) {
            return null;
        }
    };

    /**
     * Storage may be null; both methods then leave it alone. The ensure service may also be null,
     * and updateSettings checks for that before reporting errors.
     */
    public LocationSettings$$Impl(SettingsStorage storage) {
        mStorage = storage;
        mExposedManager = ExposedManager.getInstance(AppContextHolder.getContext());
        iEnsure = ServiceLocator.getService(IEnsure.class);
    }

    @Override
    public int getLocationSettings() {
        // Returns 0 both when there is no storage and when the key was never written, so a caller
        // cannot tell an unset value from a stored 0.
        if (mStorage == null || !mStorage.contains("locationsdk")) {
            return 0;
        } else {
            return mStorage.getInt("locationsdk");
        }
    }

    public void updateSettings(SettingsData settingsData) {
        OneSpHelper oneSpHelper = OneSpHelper.getInstance(AppContextHolder.getContext());
        // Without fresh data, fall back to the locally stored settings depending on the saved version
        if (settingsData == null) {
            // A saved version that differs from VERSION forces a reload from SettingsStore. The
            // version is then recorded, except under exposure when nothing was found, so a later
            // call tries again.
            if (VERSION != oneSpHelper.getVersion("Gsdk_location_com.bytedance.ttgame.module.location.api.LocationSettings")) {
                settingsData = SettingsStore.getInstance(AppContextHolder.getContext()).getSettings("locationsdk");
                try {
                    if (mExposedManager.isExposed()) {
                        if (settingsData != null) {
                            oneSpHelper.setVersion("Gsdk_location_com.bytedance.ttgame.module.location.api.LocationSettings", VERSION);
                        }
                    } else {
                        oneSpHelper.setVersion("Gsdk_location_com.bytedance.ttgame.module.location.api.LocationSettings", VERSION);
                    }
                } catch (Throwable th) {
                    if (settingsData != null) {
                        oneSpHelper.setVersion("Gsdk_location_com.bytedance.ttgame.module.location.api.LocationSettings", VERSION);
                    }
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(th, "isUseOneSpForAppSettings error");
                    }
                }
            } else if (oneSpHelper.containsKey("Gsdk_location_com.bytedance.ttgame.module.location.api.LocationSettings", "locationsdk")) {
                settingsData = SettingsStore.getInstance(AppContextHolder.getContext()).getSettings("locationsdk");
            } else {
                try {
                    // As a last resort, load once under exposure if not yet migrated; markMigrated
                    // stops later calls from repeating this load.
                    if (settingsData == null && mExposedManager.isExposed() && !oneSpHelper.isMigrated("Gsdk_location_com.bytedance.ttgame.module.location.api.LocationSettings")) {
                        settingsData = SettingsStore.getInstance(AppContextHolder.getContext()).getSettings("locationsdk");
                        oneSpHelper.markMigrated("Gsdk_location_com.bytedance.ttgame.module.location.api.LocationSettings");
                    }
                } catch (Throwable th2) {
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(th2, "isUseOneSpForAppSettings error");
                    }
                }
            }
        }
        // Applies both fresh and reloaded data, but only when storage exists. A payload without
        // the key keeps the old value, yet apply and the token save still run.
        if (settingsData != null && mStorage != null) {
            JSONObject settings = settingsData.getAppSettings();
            if (settings != null) {
                if (settings.has("locationsdk")) {
                    // optInt stores 0 for a value that is not numeric: {"locationsdk":"on"} stores
                    // 0, while "5" stores 5.
                    mStorage.putInt("locationsdk", settings.optInt("locationsdk"));
                }
            }
            mStorage.apply();
            oneSpHelper.saveToken("Gsdk_location_com.bytedance.ttgame.module.location.api.LocationSettings", settingsData.getToken());
        }
    }
}
