// Stand-in for the network library's Call: one HTTP request, run at once or in the background.
package com.bytedance.retrofit2;

import com.bytedance.ttgame.framework.module.network.AppExecutors;

import g.main.RetrofitCallback;
import g.main.RetrofitResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class Call<T> {
    private final Callable<RetrofitResponse<T>> request;

    public Call(Callable<RetrofitResponse<T>> request) {
        this.request = request;
    }

    public RetrofitResponse<T> execute() throws Exception {
        return request.call();
    }

    // Runs off the main thread; answers on the main thread, onFailure when no HTTP answer came.
    public void enqueue(RetrofitCallback<T> callback) {
        Executor main = AppExecutors.getInstance().mainThread();
        new Thread(() -> {
            try {
                RetrofitResponse<T> response = execute();
                main.execute(() -> callback.onResponse(this, response));
            } catch (Exception e) {
                main.execute(() -> callback.onFailure(this, e));
            }
        }).start();
    }
}
