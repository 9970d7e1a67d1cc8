// Stand-in for the settings SDK's marker of a settings interface.
package com.bytedance.news.common.settings.api.annotation;

public interface ISettings {
}
