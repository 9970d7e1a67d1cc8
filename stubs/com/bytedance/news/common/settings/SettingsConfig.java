// Stand-in for the settings SDK's configuration: the context and the request service.
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.RequestService;

public class SettingsConfig {
    final Context context;
    final RequestService requestService;

    private SettingsConfig(Context context, RequestService requestService) {
        this.context = context;
        this.requestService = requestService;
    }

    public static class Builder {
        private Context context;
        private RequestService requestService;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder requestService(RequestService requestService) {
            this.requestService = requestService;
            return this;
        }

        public SettingsConfig build() {
            return new SettingsConfig(context, requestService);
        }
    }
}
