/*
 * Failure given to LbsCallback.onFailed: an ErrorCode ordinal plus a readable message.
 */
package com.bytedance.ttgame.module.location.api.model.lbs;

public class ErrorRep {
    public int code;
    public String message;

    public ErrorRep(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
