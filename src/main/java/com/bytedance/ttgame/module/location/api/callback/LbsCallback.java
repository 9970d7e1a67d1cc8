/*
 * Receives one asynchronous outcome: the typed result on success, or an ErrorRep on failure.
 */
package com.bytedance.ttgame.module.location.api.callback;

import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;

public interface LbsCallback<T> {
    void onSuccess(T result);

    void onFailed(ErrorRep error);
}
