// Stand-in for the settings SDK's request service: fetches the settings, on a background thread.
package com.bytedance.news.common.settings.api;

public interface RequestService {
    Response request();
}
