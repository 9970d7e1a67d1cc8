// Stand-in for the SDK framework's executors: only the main thread is used.
package com.bytedance.ttgame.framework.module.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor mainThread() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
