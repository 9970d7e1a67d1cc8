// Stand-in for the SDK framework's service registry: it holds the one network service.
package com.bytedance.ttgame.framework.module.spi;

import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;

public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final IRetrofitService retrofitService = IRetrofit::new;

    public static ServiceManager get() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> type) {
        return type == IRetrofitService.class ? type.cast(retrofitService) : null;
    }
}
