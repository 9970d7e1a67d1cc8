/*
 * Settings interface bound to group "Gsdk_location" and key "locationsdk", with one integer item
 * read through getLocationSettings.
 */
package com.bytedance.ttgame.module.location.api;

import com.bytedance.news.common.settings.api.annotation.ISettings;

import g.main.SettingsGroup;
import g.main.SettingsItem;

@SettingsGroup(group = "Gsdk_location", key = "locationsdk")
public interface LocationSettings extends ISettings {
    String KEY = "locationsdk";
    String DESC = "定位配置";
    String OWNER = "jsmith";
    @SettingsItem(key = KEY, desc = DESC, owner = OWNER)
    int getLocationSettings();
}
